/*
 * Toggles a quad-view cell's light on its device.
 */
package com.velvalia.main;

import android.view.View;

class LightControlClickListener implements View.OnClickListener {

    final ActivityLiveViewQuad.LiveViewCell quadHolder;

    LightControlClickListener(ActivityLiveViewQuad.LiveViewCell liveViewCell) {
        quadHolder = liveViewCell;
    }

    public void onClick(View view) {
        boolean newLightState;
        if (quadHolder.device == null) {
            return;
        }
        newLightState = !quadHolder.lightOn;
        // The cell's state and icon change only when the send returns zero or more, so a failed
        // send leaves the switch as it was.
        if (quadHolder.device.sendIOCtrl_LightControl(newLightState) >= 0) {
            quadHolder.lightOn = newLightState;
            quadHolder.updateLightSwitchIcon();
        }
    }
}
