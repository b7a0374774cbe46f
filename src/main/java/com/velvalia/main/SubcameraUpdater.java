/*
 * For each quad live-view cell that is streaming from a camera hub, saves the cell's last frame
 * and then sets the helper's subcamera index to that cell's focusIndex.
 */
package com.velvalia.main;

import com.lorsatec.sdk.activity.helper.LiveViewQuadHelper;

class SubcameraUpdater implements Runnable {
    final ActivityLiveViewQuad activity;

    SubcameraUpdater(ActivityLiveViewQuad activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (ActivityLiveViewQuad.LiveViewCell cell : activity.cells) {
            if (cell.device != null && cell.device.getParam().isCameraHub() && cell.streaming) {
                cell.saveLastFrame();
                // When several cells qualify, each call overwrites the last, so the final
                // qualifying cell's focusIndex is the one left set.
                activity.helper.setSubcameraIndex(LiveViewQuadHelper.MY_SUBCAMERA_INDEX, cell.focusIndex);
            }
        }
    }
}
