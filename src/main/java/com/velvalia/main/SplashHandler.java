package com.velvalia.main;

import android.os.Handler;

/**
 * A Handler that keeps its splash activity but overrides nothing.
 */
class SplashHandler extends Handler {
    final ActivitySplash splash;

    SplashHandler(ActivitySplash activitySplash) {
        this.splash = activitySplash;
    }
}
