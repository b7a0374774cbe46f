package com.velvalia.main;

/**
 * Runs GCM registration through the activity's helper against the push server (system property
 * push.server.address).
 */
class GcmRegisterTask implements Runnable {
    final ActivityMain activity;

    GcmRegisterTask(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mainHelper.regGCM(System.getProperty("push.server.address", "https://apns01.example"));
    }
}
