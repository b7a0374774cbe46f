/*
 * Opens the light-setting dialog for the live view, filled from the last lighting command the
 * activity holds, with LightingSettingListener taking the result.
 */
package com.velvalia.main;

import android.util.Log;
import android.view.View;

import com.velvalia.ui.LightSettingDialog;

class WkLightSettingClickListener implements View.OnClickListener {
    final ActivityLiveView activity;

    WkLightSettingClickListener(ActivityLiveView activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        LightSettingDialog lightingDialog;
        Log.d(ActivityLiveView.TAG, "WkLightSettingClick, mWkLightResp is null?" + (activity.wkLightingCommand == null));
        // Until a lighting command has been stored, no dialog opens; the log line above records
        // which case applies.
        if (activity.wkLightingCommand == null) return;
        lightingDialog = new LightSettingDialog(activity, android.R.style.Theme);
        // The dialog is filled before its values are logged and before the callback is attached,
        // so it opens showing the current mode, time, colour, lux, sensitivity and dimmer.
        lightingDialog.applySetting(activity.wkLightingCommand);
        Log.d(ActivityLiveView.TAG, "Get WK light, mode=" + activity.wkLightingCommand.getMode() + " time=" + activity.wkLightingCommand.getTime_hour() + ":"
                + activity.wkLightingCommand.getTime_minute() + ":" + activity.wkLightingCommand.getTime_sec() + " color="
                + activity.wkLightingCommand.getColorTemp() + " lux=" + activity.wkLightingCommand.getLux() + " sensitivity=" + activity.wkLightingCommand.getSensitivity()
                + " dimmer=" + activity.wkLightingCommand.getDimmer());
        lightingDialog.setCallback(new LightingSettingListener(this));
        lightingDialog.show();
    }
}
