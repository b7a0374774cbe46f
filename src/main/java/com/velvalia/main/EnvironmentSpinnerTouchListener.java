/*
 * Sets selectionPending when a touch on the environment spinner ends. The next selection then
 * counts as the user's.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class EnvironmentSpinnerTouchListener implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    EnvironmentSpinnerTouchListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.activity = activityScSettingAdvanced;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.activity.selectionPending = true;
        }
        // Returning false leaves the touch to the spinner, so it still opens its list.
        return false;
    }
}
