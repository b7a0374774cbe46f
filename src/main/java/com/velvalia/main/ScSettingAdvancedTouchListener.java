/*
 * Records that the user touched the advanced SC settings view.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class ScSettingAdvancedTouchListener implements View.OnTouchListener {

    final ActivityScSettingAdvanced scSettingActivity;

    ScSettingAdvancedTouchListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        scSettingActivity = activityScSettingAdvanced;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {

        // ACTION_UP marks that the user touched; returning false keeps normal touch handling.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The flag is only set here, never cleared.
            scSettingActivity.recordModeChanged = true;
        }
        return false;
    }
}
