/*
 * Click handler that advances the live view's lighting status by one step, sends the updated
 * command to the device and redraws the lighting icon with the new status and current brightness.
 */
package com.velvalia.main;

import android.view.View;

class LightLevelClickListener implements View.OnClickListener {
    final ActivityLiveView liveView;

    LightLevelClickListener(ActivityLiveView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onClick(View v) {
        if (liveView.p2pDev == null || liveView.lightingCommand == null) {
            return;
        }
        // Cycles the lighting status 0 -> 1 -> 2 -> 0, as the quad view does.
        int status = liveView.lightingCommand.getStatus();
        // A status outside 0 to 2 is sent and drawn unchanged.
        if (status >= 0 && status <= 2) {
            status = (status + 1) % 3;
        }
        liveView.lightingCommand.setStatus(status);
        liveView.p2pDev.sendIOCtrl_LightingControl(liveView.lightingCommand.getBytes());
        liveView.updateLightingDrawable(status, liveView.lightingCommand.getBrightness());
    }
}
