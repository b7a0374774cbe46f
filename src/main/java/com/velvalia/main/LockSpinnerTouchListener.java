/*
 * Sets the activity's userTouched flag when a finger lifts off the spinner. It returns false, so
 * the spinner still handles every touch as usual.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class LockSpinnerTouchListener implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    LockSpinnerTouchListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.userTouched = true;
            default:
        }
        return false;
    }
}
