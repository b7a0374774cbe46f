/*
 * OK button of the connection-full alert. It disconnects the live view's device and then finishes
 * the activity.
 */
package com.velvalia.main;

import android.content.DialogInterface;

class ScLiveViewExitListener implements DialogInterface.OnClickListener {
    final ScLiveViewHandler handler;

    ScLiveViewExitListener(ScLiveViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The device is disconnected before finish so the link is closed while the activity still
        // exists.
        handler.liveView.disconnectDevice(handler.liveView.device);
        handler.liveView.finish();
    }
}
