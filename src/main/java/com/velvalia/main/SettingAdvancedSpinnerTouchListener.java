package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class SettingAdvancedSpinnerTouchListener implements android.view.View.OnTouchListener {

    final ActivitySettingAdvanced settingsActivity;

    SettingAdvancedSpinnerTouchListener(ActivitySettingAdvanced activitySettingAdvanced) {
        settingsActivity = activitySettingAdvanced;

    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_UP sets the flag; returning false lets the view handle the touch as usual.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            settingsActivity.spinnerTouched = true;
        }
        return false;
    }
}
