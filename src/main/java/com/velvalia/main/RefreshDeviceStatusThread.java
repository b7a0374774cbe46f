package com.velvalia.main;

/**
 * Asks the device for its current information off the UI thread; the reply arrives as type 6.
 */
class RefreshDeviceStatusThread extends Thread {
    final ActivityScSettingAdvanced activity;

    RefreshDeviceStatusThread(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.p2pDev != null)
            activity.p2pDev.requestDeviceInfo();
    }
}
