/*
 * Live view quad helper that forwards each camera battery update, with its external power flag and
 * level, to a SelectedItemNotifier run on the quad activity's UI thread.
 */
package com.velvalia.main;

import android.content.Context;

import com.lorsatec.sdk.activity.helper.LiveViewQuadHelper;

class QuadBatteryLevelHelper extends LiveViewQuadHelper {
    final ActivityLiveViewQuad quadActivity;

    QuadBatteryLevelHelper(ActivityLiveViewQuad quadActivity, Context context) {
        super(context);
        this.quadActivity = quadActivity;
    }

    @Override // com.lorsatec.sdk.activity.helper.LiveViewQuadHelper
    public void updateCameraBatteryLevel(boolean isExternalPower, int batteryLevel) {
        this.quadActivity.runOnUiThread(new SelectedItemNotifier(this, isExternalPower, batteryLevel));
    }
}
