/*
 * Touch listener that marks the next spinner selection as made by the user when a touch ends.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class SettingTouchFlagListener implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    SettingTouchFlagListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.activity = activityScSettingAdvanced;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.activity.userTouched = true;
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch and the
        // spinner opens.
        return false;
    }
}
