package com.velvalia.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraList;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.HubCameraHelper;

import java.util.List;

/**
 * Handles the hub's sub-camera list for the live view. On the UI thread it enables the
 * camera-switch button only when the list has more than one entry. It then picks the current
 * index, sets the switch icon and starts the AV stream. The response is dropped if p2pDev has
 * become null.
 */
class SubCameraDataHelper extends HubCameraHelper {
    final ActivityLiveView liveView;

    SubCameraDataHelper(ActivityLiveView activityLiveView, P2PDev p2PDev) {
        super(p2PDev);
        this.liveView = activityLiveView;
    }

    @Override
    public void getSubCameraDataResponse(List<Ex_IOCTRLRemoteCameraList.MultiDeviceInfo> list) {
        this.liveView.runOnUiThread(() -> {
            if (this.liveView.p2pDev == null) return;

            // A null or empty list disables switching and uses index 0. The icon and stream calls
            // below still run.
            if (list == null || list.isEmpty()) {
                this.liveView.cameraSwitchButton.setEnabled(false);
                this.liveView.currentIndex = 0;
            } else {
                this.liveView.cameraSwitchButton.setEnabled(list.size() > 1);

                // Preferences are kept per device, in a file named after getDev_id1. A stored
                // value of -1, or a missing key, means no default camera has been chosen.
                SharedPreferences prefs = this.liveView.getSharedPreferences(this.liveView.p2pDev.getDev_id1(), Context.MODE_PRIVATE);
                int defaultCamera = prefs.getInt("default_camera_setting", -1);

                // A stored default of 0 or more is used as-is and is not checked against the list.
                // For example, a single-entry list with no stored default leaves the button
                // disabled and takes the first entry's channel.
                if (defaultCamera >= 0) {
                    this.liveView.currentIndex = defaultCamera;
                } else {
                    this.liveView.currentIndex = list.get(0).getChannel();
                }
            }

            this.liveView.setVideoSwitchIcon(this.liveView.currentIndex);
            this.liveView.startAVStream();
        });
    }
}
