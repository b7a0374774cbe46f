package com.velvalia.main;

/**
 * Runs GCM registration through the activity's helper against a fixed push server.
 */
class GcmRegisterTask implements Runnable {
    final ActivityMain activity;

    GcmRegisterTask(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mainHelper.regGCM("https://apns01.example");
    }
}
