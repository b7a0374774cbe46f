package com.velvalia.main;

/**
 * Calls the splash activity's checkPermissions when posted or run.
 */
class SplashStartRunnable implements Runnable {
    final ActivitySplash splash;

    SplashStartRunnable(ActivitySplash activitySplash) {
        this.splash = activitySplash;
    }

    @Override
    public void run() {
        this.splash.checkPermissions();
    }
}
