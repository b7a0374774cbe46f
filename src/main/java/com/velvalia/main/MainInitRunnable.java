/*
 * Runnable that calls the main activity's initZeroDeviceLayout when it is run.
 */
package com.velvalia.main;

class MainInitRunnable implements Runnable {
    final ActivityMain activity;

    MainInitRunnable(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initZeroDeviceLayout();
    }
}
