/*
 * Dialog button listener that releases the quad live view's cells through the owning
 * LiveViewQuadMessageHandler's owner, whatever button index is reported.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class PositiveDialogListener implements android.content.DialogInterface.OnClickListener {
    PositiveDialogListener(LiveViewQuadMessageHandler liveViewQuadMessageHandler) {
        this.owner = liveViewQuadMessageHandler;
    }

    final LiveViewQuadMessageHandler owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.releaseCells();
    }
}
