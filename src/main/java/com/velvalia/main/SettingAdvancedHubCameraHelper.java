/*
 * Forwards hub camera callbacks to the advanced settings activity on its UI thread. When the
 * sub-camera list arrives, the activity's list is updated from the number of sub-cameras, and a
 * showing progress dialog is closed. The new-firmware-info callback posts an empty task.
 */
package com.velvalia.main;

import android.content.Context;

import com.lorsatec.sdk.activity.helper.SettingAdvancedHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLMultiDeviceGetNewFwInfo;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraList;

import java.util.List;

class SettingAdvancedHubCameraHelper extends SettingAdvancedHelper {
    final ActivitySettingAdvanced owner;

    SettingAdvancedHubCameraHelper(ActivitySettingAdvanced activitySettingAdvanced, P2PDev p2pDev, Context context) {
        super(p2pDev, context);
        this.owner = activitySettingAdvanced;
    }

    @Override
    public void onHubCameraGetSubCamera(final List<Ex_IOCTRLRemoteCameraList.MultiDeviceInfo> subDevicesInfo) {
        // runOnUiThread runs the task at once on the UI thread, or posts it there from any other
        // thread, so views are touched safely.
        owner.runOnUiThread(() -> {
            // Only the count is passed: three entries give updateHubCameraList(3).
            owner.updateHubCameraList(subDevicesInfo.size());
            if (owner.progressDialog != null && owner.progressDialog.isShowing())
                owner.progressDialog.dismiss();
        });
    }

    @Override
    public void onHubCameraGetSubCameraNewFwInfo(Ex_IOCTRLMultiDeviceGetNewFwInfo newFirmwareInfo) {
        owner.runOnUiThread(() -> {
        });
    }
}
