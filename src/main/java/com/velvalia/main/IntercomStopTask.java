package com.velvalia.main;

class IntercomStopTask implements Runnable {
    final LiveViewIntercomToggleListener owner;

    IntercomStopTask(LiveViewIntercomToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Precondition: p2pDev is non-null when this runs.
        owner.activity.p2pDev.stopIntercom(true);
    }
}
