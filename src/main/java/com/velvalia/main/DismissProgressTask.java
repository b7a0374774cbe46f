/*
 * Dismisses the playback activity's progress dialog when one exists; a null dialog is skipped, so
 * the task can be posted at any time.
 */
package com.velvalia.main;

class DismissProgressTask implements Runnable {

    final ActivityScPlayBack playBackActivity;

    DismissProgressTask(ActivityScPlayBack playBackActivity) {
        this.playBackActivity = playBackActivity;
    }

    @Override
    public void run() {
        if (playBackActivity.progressDialog != null) {
            playBackActivity.progressDialog.dismiss();
        }
    }
}
