/*
 * Runnable that has the activity's p2pDev send the admin-password unlock authentication, and skips
 * the call when p2pDev is null.
 */
package com.velvalia.main;

class AdminPasswordUnlockRunnable implements Runnable {
    final ActivityScSettingAdvanced activity;

    AdminPasswordUnlockRunnable(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.p2pDev != null) {
            activity.p2pDev.snedAuthenticateAdminPasswordUnlock();
        }
    }
}
