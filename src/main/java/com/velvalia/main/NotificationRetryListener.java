/*
 * Retry button handler that stops the notification dialog's timeout and opens the live view.
 */
package com.velvalia.main;

import android.view.View;

class NotificationRetryListener implements View.OnClickListener {
    final ActivityNotificationDialog owner;

    NotificationRetryListener(ActivityNotificationDialog activityNotificationDialog) {
        this.owner = activityNotificationDialog;
    }

    @Override
    public void onClick(View v) {
        // The timeout is cleared first so it cannot act while the live view opens.
        owner.timeoutEnabled = false;
        owner.gotoLiveView();
    }
}
