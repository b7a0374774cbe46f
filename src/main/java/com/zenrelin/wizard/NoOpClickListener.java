/*
 * Dialog button handler with an empty onClick, for a button that needs nothing beyond the dialog's
 * own handling.
 */
package com.zenrelin.wizard;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final GuideStorageActivity activity;
    NoOpClickListener(GuideStorageActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //NoOp
    }
};
