/*
 * Runnable that asks the activity's device to send the admin-password unlock authentication, and
 * does nothing when no device is set.
 */
package com.velvalia.main;

class AdminPasswordRunnable implements Runnable {
    final ActivityScAdvancedSetting activity;

    AdminPasswordRunnable(ActivityScAdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.device != null) {
            activity.device.snedAuthenticateAdminPasswordUnlock();
        }
    }
}
