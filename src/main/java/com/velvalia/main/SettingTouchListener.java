/*
 * Records that the user has touched the resolution spinner, so the selection handler can tell a
 * user choice from one set by code.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class SettingTouchListener implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    SettingTouchListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.spinnerTouched = true;
        }
        // Returning false leaves the event unconsumed, so the spinner still opens as usual.
        return false;
    }
}
