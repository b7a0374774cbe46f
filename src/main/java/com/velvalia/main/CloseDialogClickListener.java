package com.velvalia.main;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final WifiLongClickListener owner;

    CloseDialogClickListener(WifiLongClickListener wifiLongClickListener) {
        this.owner = wifiLongClickListener;
    }

    /**
     * Dismisses the dialog only when it exists and is showing, so a tap after it closed does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (!(owner.settings.dialog == null || !owner.settings.dialog.isShowing())) {
            owner.settings.dialog.dismiss();
        }
    }
}
