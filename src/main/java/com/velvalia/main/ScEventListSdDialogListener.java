/*
 * Dialog button callback for the SD event list that does nothing on click. The scroll listener it
 * holds is not used.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class ScEventListSdDialogListener implements DialogInterface.OnClickListener {
    final EventListScrollListener eventListSd;

    ScEventListSdDialogListener(EventListScrollListener eventListSd) {
        this.eventListSd = eventListSd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
