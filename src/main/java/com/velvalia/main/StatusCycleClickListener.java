/*
 * Click listener that moves a quad cell's lighting through three states and sends the new state to
 * the device.
 */
package com.velvalia.main;

import android.view.View;

class StatusCycleClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell holder;

    StatusCycleClickListener(ActivityLiveViewQuad.LiveViewCell item) {
        this.holder = item;
    }

    @Override
    public void onClick(View view) {
        ActivityLiveViewQuad.LiveViewCell devItem2 = (ActivityLiveViewQuad.LiveViewCell) view.getTag();
        int status = this.holder.lighting.getStatus();
        // Cycle the lighting status 0 -> 1 -> 2 -> 0
        switch (status) {
            case 0:
                status = 1;
                break;
            case 1:
                status = 2;
                break;
            case 2:
                status = 0;
                break;
            // A status outside 0 to 2 is left unchanged but is still saved and sent.
            default:
                break;
        }
        this.holder.lighting.setStatus(status);
        this.holder.sendLightingControl();
    }
}
