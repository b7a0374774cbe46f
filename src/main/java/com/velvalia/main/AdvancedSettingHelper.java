/*
 * Connects the advanced settings page to the SDK's SettingAdvancedHelper, passing the P2P device
 * and context to the base class and keeping the activity for later use.
 */
package com.velvalia.main;

import android.content.Context;

import com.lorsatec.sdk.activity.helper.SettingAdvancedHelper;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLMultiDeviceGetNewFwInfo;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraList;

import java.util.List;

class AdvancedSettingHelper extends SettingAdvancedHelper {
    final ActivityScSettingAdvanced activity;

    AdvancedSettingHelper(ActivityScSettingAdvanced activity, P2PDev p2PDev, Context ctx) {
        super(p2PDev, ctx);
        this.activity = activity;
    }

    /**
     * Both hub-camera callbacks have empty bodies, so sub-camera lists and sub-camera firmware
     * info reported by the device are ignored on this page.
     */
    @Override
    public void onHubCameraGetSubCamera(List<Ex_IOCTRLRemoteCameraList.MultiDeviceInfo> list) {

    }

    @Override
    public void onHubCameraGetSubCameraNewFwInfo(Ex_IOCTRLMultiDeviceGetNewFwInfo info) {

    }
}
