/*
 * Touch listener that sets ignoreSelection on the settings activity when a touch is released;
 * returning false leaves the event to the view's normal handling.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class ScSettingTouchListener implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    ScSettingTouchListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.ignoreSelection = true;
        }
        return false;
    }
}
