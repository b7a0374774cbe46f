/*
 * Gates a live-view control on power mode: with no device the click is ignored, when
 * getBatteryMode() returns 0 a toast says the feature isn't available on battery power, and
 * otherwise the auth dialog opens.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class BatteryCheckClickListener implements View.OnClickListener {

    final ActivityScLiveView activity;

    BatteryCheckClickListener(ActivityScLiveView activityScLiveView) {
        this.activity = activityScLiveView;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.device != null) {
            if (this.activity.device.getBatteryMode() == 0) {
                TipUtil.showToast(this.activity, this.activity.getText(R.string.not_available_under_battery_power).toString());
            } else {
                // The clicked view's id is passed on so the auth dialog is tied to the control
                // that was pressed.
                this.activity.showAuthDialog(view.getId());
            }
        }
    }
}
