/*
 * Marks the advanced-settings spinner as user-touched on finger-up so the next selection callback
 * sends its command.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class AdvancedSettingTouchListener implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    AdvancedSettingTouchListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.spinnerTouched = true;
        }

        // Returning false leaves the touch to the spinner, so it still opens its list.
        return false;
    }
}
