/*
 * Exit button handler for the notification dialog that stops its timeout, clears the static
 * showing flag and leaves the screen.
 */
package com.velvalia.main;

import android.view.View;

class NotificationExitListener implements View.OnClickListener {
    final ActivityNotificationDialog owner;

    NotificationExitListener(ActivityNotificationDialog activityNotificationDialog) {
        this.owner = activityNotificationDialog;
    }

    @Override
    public void onClick(View v) {
        owner.timeoutEnabled = false;
        ActivityNotificationDialog.isShowing = false;
        // The task is sent to the back before the activity finishes, so the app does not come to
        // the foreground.
        owner.moveTaskToBack(true);
        owner.finish();

    }
}
