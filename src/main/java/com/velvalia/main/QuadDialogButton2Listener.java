package com.velvalia.main;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for Quad Live View dialog button 2
 * Applies dialog option 2 and dismisses the dialog
 */
class QuadDialogButton2Listener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell quadHelper;
    final Dialog dialog;

    QuadDialogButton2Listener(ActivityLiveViewQuad.LiveViewCell quadHelper, Dialog dialog) {
        this.quadHelper = quadHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The option is applied before dismissing, so it runs even though the dialog closes right
        // after.
        quadHelper.setSensorPosition(2);
        dialog.dismiss();
    }
}
