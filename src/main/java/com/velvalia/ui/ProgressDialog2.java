package com.velvalia.ui;

import android.content.Context;

public class ProgressDialog2 extends LoadingDialog
{
    public ProgressDialog2(Context context, String tip)
    {
        super(context, (String)null, tip);
    }
}
