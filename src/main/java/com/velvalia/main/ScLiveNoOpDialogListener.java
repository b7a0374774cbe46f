package com.velvalia.main;

import android.content.DialogInterface;

/**
 * Inner listener class for a dialog that performs no action on click
 */
class ScLiveNoOpDialogListener implements DialogInterface.OnClickListener {
    final ActivityScLiveView activity;

    ScLiveNoOpDialogListener(ActivityScLiveView activity) {
        this.activity = activity;
    }

    /**
     * The click changes no state; the dialog simply closes.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
