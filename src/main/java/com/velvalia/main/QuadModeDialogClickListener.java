package com.velvalia.main;

import android.app.Dialog;
import android.view.View;

class QuadModeDialogClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell cell;
    final Dialog dialog;

    QuadModeDialogClickListener(ActivityLiveViewQuad.LiveViewCell cell, Dialog dialog) {
        this.cell = cell;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Goes to the third preset, as QuadDialogButton0/1Listener do for the first two.
        cell.sendPTAction(2);
        dialog.dismiss();
    }
}
