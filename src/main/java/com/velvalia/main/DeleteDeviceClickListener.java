/*
 * On click, asks the sub-camera settings screen to show its remove dialog for the sub-channel it
 * is displaying.
 */
package com.velvalia.main;

import android.view.View;

class DeleteDeviceClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced_SubCamera subCamera;

    DeleteDeviceClickListener(ActivitySettingAdvanced_SubCamera subCamera) {
        this.subCamera = subCamera;
    }

    @Override
    public void onClick(View view) {
        this.subCamera.showRemoveDialog(this.subCamera.subChannel);
    }
}
