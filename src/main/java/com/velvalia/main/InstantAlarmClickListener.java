/*
 * Click listener that asks a quad live view cell's device for its instant alarm status. The null
 * check reads the device from the clicked view's tag cell, while the request goes through the
 * holder's device.
 */
package com.velvalia.main;

import android.view.View;

class InstantAlarmClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell holder;

    InstantAlarmClickListener(ActivityLiveViewQuad.LiveViewCell item) {
        this.holder = item;
    }

    @Override
    public void onClick(View view) {
        if (((ActivityLiveViewQuad.LiveViewCell) view.getTag()).device != null) {
            this.holder.device.sendIOCtrl_fetchInstantAlarmStatus();
        }
    }
}
