package com.velvalia.main;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final WifiLongClickListener owner;

    CloseDialogClickListener(WifiLongClickListener wifiLongClickListener) {
        this.owner = wifiLongClickListener;
    }

    /**
     * Dismisses pirPushSwitch only when it exists and is showing, so a tap after it closed does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (!(owner.settings.pirPushSwitch == null || !owner.settings.pirPushSwitch.isShowing())) {
            owner.settings.pirPushSwitch.dismiss();
        }
    }
}
