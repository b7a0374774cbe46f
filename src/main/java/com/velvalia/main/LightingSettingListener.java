/*
 * Applies lighting settings chosen in the light-setting dialog to the live-view activity and its
 * device.
 */
package com.velvalia.main;

import android.util.Log;

import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_LIGHTING_SETTING;
import com.velvalia.ui.LightSettingDialog;

class LightingSettingListener implements LightSettingDialog.LightSettingCallback {

    final WkLightSettingClickListener liveViewHolder;

    LightingSettingListener(WkLightSettingClickListener wkLightSettingClickListener) {
        liveViewHolder = wkLightSettingClickListener;
    }

    public void onSettingChanged(Ex_IOCTRL_LIGHTING_SETTING wkLighting) {
        // The same bytes are cached in the activity's command before being sent, so it keeps the
        // last applied setting.
        liveViewHolder.activity.wkLightingCommand.setData(wkLighting.getBytes());
        Log.d(ActivityLiveView.TAG, "Set WK light, mode=" + wkLighting.getMode() +
                " time=" + wkLighting.getTime_hour() + ":" + wkLighting.getTime_minute() + ":" + wkLighting.getTime_sec() +
                " color=" + wkLighting.getColorTemp() + " lux=" + wkLighting.getLux() +
                " sensitivity=" + wkLighting.getSensitivity() + " dimmer=" + wkLighting.getDimmer());
        // There is no null check on p2pDev here, unlike other senders.
        liveViewHolder.activity.p2pDev.sendIOCtrl_WkLightingSetting(wkLighting.getBytes());
        // The dimmer value drives both the arc position and the drawable, so the on-screen
        // controls follow the new setting.
        liveViewHolder.activity.seekArc.setProgress(wkLighting.getDimmer());
        liveViewHolder.activity.updateLightingDrawable(wkLighting.getMode(),wkLighting.getDimmer());
    }
}
