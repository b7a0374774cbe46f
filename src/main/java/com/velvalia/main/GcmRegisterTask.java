package com.velvalia.main;

import com.lorsatec.sdk.push.ServerUtilities;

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
        // the push token kept from an earlier start, until the push service hands over a new one
        if (ServerUtilities.regId.isEmpty() && activity.app.getPreference("key_gcm_regid") != null)
            ServerUtilities.regId = activity.app.getPreference("key_gcm_regid");
        this.activity.mainHelper.regGCM(System.getProperty("push.server.address", "https://apns01.example"));
    }
}
