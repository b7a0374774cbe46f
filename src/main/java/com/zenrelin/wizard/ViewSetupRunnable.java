/*
 * Runnable that has the activity behind the given next-button listener show its reset-password
 * dialog.
 */
package com.zenrelin.wizard;

class ViewSetupRunnable implements Runnable {

    final SetupNextClickListener host;

    ViewSetupRunnable(SetupNextClickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.showResetPasswordDialog();
    }

}
