/*
 * Touch listener that never consumes the event, so every touch passes on to the view's normal
 * handling.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class MainTouchListener implements View.OnTouchListener {
    final ActivityMain activity;

    MainTouchListener(ActivityMain activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
