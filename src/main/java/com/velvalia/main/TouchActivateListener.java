package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch activate listener for spinner views (onTouch action UP -> set userTouched)
 */
class TouchActivateListener implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    TouchActivateListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Marks touch-up so the next selection counts as the user's. Returns false so the spinner
        // still opens normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.userTouched = true;
        }
        return false;
    }
}
