package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class SettingAdvancedTouchListener4 implements View.OnTouchListener {
    final ActivityScSettingAdvanced activity;

    SettingAdvancedTouchListener4(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.userTouched = true;
        }
        return false;
    }
}
