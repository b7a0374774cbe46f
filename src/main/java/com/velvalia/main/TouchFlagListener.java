/*
 * Touch listener that sets brightnessTouched on the advanced settings screen when a touch is
 * released. Returning false lets the view still handle the touch normally.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class TouchFlagListener implements View.OnTouchListener {
    TouchFlagListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.settingsActivity = activityScSettingAdvanced;
    }

    final ActivityScSettingAdvanced settingsActivity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.settingsActivity.brightnessTouched = true;
        }
        return false;
    }
}
