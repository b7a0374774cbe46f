/*
 * Runnable that shows the live view's alertDialog; the dialog must already be built when this
 * runs.
 */
package com.velvalia.main;

class ScLiveViewShowRunnable implements Runnable {
    final ActivityScLiveView activity;

    ScLiveViewShowRunnable(ActivityScLiveView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.alertDialog.show();
    }
}
