/*
 * Cycles the focused sub-camera of one quad live-view cell. It advances focusIndex, wrapping it to
 * zero at the channel count, and updates the switch icon of the cell tagged on the view. It tells
 * the device to change camera using the cell's sound setting, asks for that camera's battery info,
 * and shows the connecting state.
 */
package com.velvalia.main;

import android.view.View;

class QuadCameraSwitchClickListener implements View.OnClickListener {

    final ActivityLiveViewQuad.LiveViewCell quadHolder;

    QuadCameraSwitchClickListener(ActivityLiveViewQuad.LiveViewCell quadHolder) {
        this.quadHolder = quadHolder;
    }

    @Override
    public void onClick(View v) {
        if (this.quadHolder.device == null)
            return;

        this.quadHolder.focusIndex++;
        // The wrap uses ==, so with 3 channels the index runs 0, 1, 2, 0.
        if (this.quadHolder.focusIndex == this.quadHolder.device.mParam.getCameraChannelList().length) {
            this.quadHolder.focusIndex = 0;
        }

        ActivityLiveViewQuad.LiveViewCell tmpHolder = (ActivityLiveViewQuad.LiveViewCell)v.getTag();
        if (null != tmpHolder) {
            tmpHolder.setVideoSwitchIcon(this.quadHolder.focusIndex);
        }

        this.quadHolder.device.sendIOCtrl_chgCamIndex(this.quadHolder.focusIndex,
            this.quadHolder.soundOn);
        this.quadHolder.owner.helper.getRemoteCameraBatteryInfo(this.quadHolder.device,
            this.quadHolder.focusIndex);

        this.quadHolder.showConnecting(this.quadHolder.focusIndex);
    }
}
