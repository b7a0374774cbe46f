/*
 * Dialog button handler for a quad live view cell: it calls setSensorPosition(1) on the cell, then
 * dismisses the dialog it was given; the positive handler passes 0 instead.
 */
package com.velvalia.main;

import android.app.Dialog;
import android.view.View;

class QuadDialogNegativeClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell handler;
    final Dialog dialog;

    QuadDialogNegativeClickListener(ActivityLiveViewQuad.LiveViewCell handler, Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        handler.setSensorPosition(1);
        dialog.dismiss();
    }
}
