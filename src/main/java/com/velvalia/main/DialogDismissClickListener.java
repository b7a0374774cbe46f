/*
 * Closes the download dialog of the event-list handler's activity when its view is clicked.
 */
package com.velvalia.main;

import android.view.View;

class DialogDismissClickListener implements android.view.View.OnClickListener {

    final EventListHandler dialogHolder;

    DialogDismissClickListener(EventListHandler eventListHandler) {
        dialogHolder = eventListHandler;
    }

    public void onClick(View view) {
        dialogHolder.activity.downloadDialog.dismiss();
    }
}
