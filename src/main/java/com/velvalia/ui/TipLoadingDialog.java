/*
 * A LoadingDialog built from just a tip text, with null as the middle argument.
 */
package com.velvalia.ui;

import android.content.Context;

public class TipLoadingDialog extends LoadingDialog
{
    public TipLoadingDialog(Context context, String tip)
    {
        super(context, null, tip);
    }
}
