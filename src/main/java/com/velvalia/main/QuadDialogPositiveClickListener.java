/*
 * Dialog button handler for a quad live view cell: it calls setSensorPosition(0) on the cell, then
 * dismisses the dialog it was given; the negative handler passes 1 instead.
 */
package com.velvalia.main;

import android.app.Dialog;
import android.view.View;

class QuadDialogPositiveClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell handler;
    final Dialog dialog;

    QuadDialogPositiveClickListener(ActivityLiveViewQuad.LiveViewCell handler, Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        handler.setSensorPosition(0);
        dialog.dismiss();
    }
}
