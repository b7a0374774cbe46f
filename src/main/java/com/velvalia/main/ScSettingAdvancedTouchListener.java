package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class ScSettingAdvancedTouchListener implements View.OnTouchListener {

    final ActivityScSettingAdvanced scSettingActivity;

    ScSettingAdvancedTouchListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        scSettingActivity = activityScSettingAdvanced;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {

        // ACTION_UP (1) marks that the user touched; returning false keeps normal touch handling.
        if (motionEvent.getAction() == 1) {
            scSettingActivity.recordModeChanged = true;
        }
        return false;
    }
}
