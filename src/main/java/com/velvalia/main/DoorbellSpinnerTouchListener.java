package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks a finished touch (ACTION_UP) so the next spinner selection counts as the user's.
 * Returns false so the view still handles the touch.
 */
class DoorbellSpinnerTouchListener implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    DoorbellSpinnerTouchListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.userTouched = true;
        }
        return false;
    }
}
