/*
 * Confirms removal of a sub-camera: the helper removes it, then the screen closes with RESULT_OK
 * and an extra asking the caller to reload the hub camera list.
 */
package com.velvalia.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RemoveDeviceConfirmListener implements View.OnClickListener {
    final ActivitySettingAdvanced_SubCamera subCamera;

    RemoveDeviceConfirmListener(ActivitySettingAdvanced_SubCamera subCamera) {
        this.subCamera = subCamera;
    }

    @Override
    public void onClick(View view) {
        this.subCamera.helper.removeSubCamera(this.subCamera.subChannel);
        Intent intent = new Intent();
        intent.putExtra("getCurrentHubCameraList", true);
        // The result has to be set before finish for the caller to receive it.
        this.subCamera.setResult(Activity.RESULT_OK, intent);
        this.subCamera.finish();
    }
}
