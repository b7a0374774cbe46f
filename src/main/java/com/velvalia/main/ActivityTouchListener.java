/*
 * Sets the advanced settings screen's melodySetting flag when a touch gesture ends on the view.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    ActivityTouchListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.melodySetting = true;
        }
        // Returning false does not consume the event, so the view still gets its own press and
        // click handling.
        return false;
    }
}
