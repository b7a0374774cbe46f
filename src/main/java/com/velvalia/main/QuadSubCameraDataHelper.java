/*
 * Receives a hub device's sub-camera list for one quad live-view cell and starts that cell's
 * video. The reply is handled on the UI thread. That work refreshes the cell's camera list and
 * enables the switch button only for two or more cameras. It picks the focus index from a saved
 * default or from the first camera's channel, then sets the icon and calls startPlayVideo with the
 * cell's stream mode and stats tick.
 */
package com.velvalia.main;

import android.content.Context;

import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraList;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.HubCameraHelper;

import java.util.List;

/**
 * 子摄像头数据辅助类
 */
class QuadSubCameraDataHelper extends HubCameraHelper {
    private final ActivityLiveViewQuad.LiveViewCell owner;

    QuadSubCameraDataHelper(ActivityLiveViewQuad.LiveViewCell owner, P2PDev device) {
        super(device);
        this.owner = owner;
    }

    @Override
    public void getSubCameraDataResponse(List<Ex_IOCTRLRemoteCameraList.MultiDeviceInfo> multiDeviceInfoList) {
        owner.owner.runOnUiThread(() -> {
            // A cell whose device was cleared before the posted task ran is left as it is.
            if (owner.device == null) {
                return;
            }
            // Kept for the broken-link notice, which reads the model of the camera in focus.
            owner.multiDevices.clear();
            if (multiDeviceInfoList != null) {
                owner.multiDevices.addAll(multiDeviceInfoList);
            }
            if (multiDeviceInfoList != null && !multiDeviceInfoList.isEmpty()) {
                owner.cameraSwitchButton.setEnabled(multiDeviceInfoList.size() > 1);
                int defaultCamera = owner.owner.getSharedPreferences(owner.device.getDev_id1(), Context.MODE_PRIVATE)
                        .getInt("default_camera_setting", -1);
                // A stored default of 0 or more wins; -1, returned when nothing is saved for this
                // device id, means the first entry's channel is used.
                if (defaultCamera >= 0) {
                    owner.focusIndex = defaultCamera;
                } else {
                    owner.focusIndex = multiDeviceInfoList.get(0).getChannel();
                }

            } else {
                owner.cameraSwitchButton.setEnabled(false);
                // With no cameras reported, video is still started on channel 0.
                owner.focusIndex = 0;
            }
            owner.setVideoSwitchIcon(owner.focusIndex);
            owner.owner.startPlayVideo(owner.device, owner.streamMode, owner.focusIndex, owner.statsTick);
        });
    }
}
