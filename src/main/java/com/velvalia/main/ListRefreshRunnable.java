/*
 * Tells the main activity's device adapter, once it exists, that its data changed so the device
 * list redraws.
 */
package com.velvalia.main;

class ListRefreshRunnable implements Runnable {

    final ActivityMain activity;

    ListRefreshRunnable(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public void run() {
        if (activity.deviceAdapter != null) {
            activity.deviceAdapter.notifyDataSetChanged();
        }
    }
}
