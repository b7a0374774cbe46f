/*
 * Closes the current tip dialog and, unless skipNextTip was set, replaces it with a non-cancelable
 * save tip; skipNextTip is cleared either way. It then clears commandPending and cancels any retry
 * timer, so no retry fires after this point.
 */
package com.velvalia.main;

import com.intcomex.xpybell.gcm.R;

/**
 * Runnable that dismisses the tip dialog and, unless skipped, shows the save tip.
 */
class SettingSaveDismissRunnable implements Runnable {
    final ScSettingAdvancedHandler owner;

    SettingSaveDismissRunnable(ScSettingAdvancedHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.tipShown = false;
        // tipDialog must be non-null when this runs.
        owner.activity.tipDialog.dismiss();

        if (owner.activity.skipNextTip) {
            owner.activity.skipNextTip = false;
        } else {
            owner.activity.tipDialog = new LoadingWaitDialog(
                    owner.activity,
                    1,
                    Integer.valueOf(R.string.tips_save7),
                    false
            );
            owner.activity.tipDialog.setCancelable(false);
            owner.activity.tipDialog.show();
        }

        owner.activity.commandPending = false;
        if (owner.activity.retryTimer != null) {
            owner.activity.retryTimer.cancel();
            owner.activity.retryTimer = null;
        }
    }
}
