/*
 * Choice handler that enters hub camera mode and checks the Wi-Fi controller switch; unlike the
 * disable path, it sets the switch instead of calling changeWifiStatus.
 */
package com.velvalia.main;

import android.view.View;

class WifiEnableListener implements View.OnClickListener {
    WifiEnableListener(ConfirmDialogClickListener confirmDialogClickListener) {
        this.owner = confirmDialogClickListener;
    }

    final ConfirmDialogClickListener owner;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.holder.activity.isHubCameraMode = true;
        this.owner.holder.activity.wifiControllerSwitch.setChecked(true);
    }
}
