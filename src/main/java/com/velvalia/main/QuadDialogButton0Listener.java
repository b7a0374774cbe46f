package com.velvalia.main;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for Quad Live View dialog button 0
 * Sends PT action 0 and dismisses the dialog
 */
class QuadDialogButton0Listener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell quadHelper;
    final Dialog dialog;

    QuadDialogButton0Listener(ActivityLiveViewQuad.LiveViewCell quadHelper, Dialog dialog) {
        this.quadHelper = quadHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The PT action is sent before the dialog is dismissed.
        quadHelper.sendPTAction(0);
        dialog.dismiss();
    }
}
