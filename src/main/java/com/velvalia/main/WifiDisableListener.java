/*
 * Choice handler from the confirmation dialog that leaves hub camera mode and turns Wi-Fi off
 * through the activity's wifiExternSetting, reached via owner.holder.
 */
package com.velvalia.main;

import android.view.View;

class WifiDisableListener implements View.OnClickListener {

    WifiDisableListener(ConfirmDialogClickListener confirmDialogClickListener) {
        this.owner = confirmDialogClickListener;
    }

    final ConfirmDialogClickListener owner;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.holder.activity.isHubCameraMode = false;
        this.owner.holder.activity.wifiExternSetting.changeWifiStatus(false);
    }
}
