package com.velvalia.main;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for Quad Live View dialog button 1
 * Sends PT action 1 and dismisses the dialog
 */
class QuadDialogButton1Listener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell quadHelper;
    final Dialog dialog;

    QuadDialogButton1Listener(ActivityLiveViewQuad.LiveViewCell quadHelper, Dialog dialog) {
        this.quadHelper = quadHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The PT action is sent before the dialog is dismissed.
        quadHelper.sendPTAction(1);
        dialog.dismiss();
    }
}
