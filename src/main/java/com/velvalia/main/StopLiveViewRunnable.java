/*
 * Tears down a live view session once: it stops the intercom receiver, detaches the camera from
 * the active render view, unregisters the view's device listeners and stops audio/video, and drops
 * the connection when the main activity is not running.
 */
package com.velvalia.main;

import android.util.Log;

import com.lorsatec.sdk.decoder.HwH264Decoder;
import com.lorsatec.sdk.p2p.device.P2PDev;

class StopLiveViewRunnable implements Runnable {
    final ActivityLiveView view;
    final P2PDev device;

    StopLiveViewRunnable(ActivityLiveView activityLiveView, P2PDev p2pDev) {
        this.view = activityLiveView;
        this.device = p2pDev;
    }

    @Override
    public void run() {
        // The stopped flag makes a second run do nothing, so teardown happens only once per view.
        if (!this.view.stopped) {
            if (this.device != null && this.device.getParam().isSupportBiDirectionalIntercom()) {
                this.view.phoneReceiverManager.stop();
            }
            // In fisheye mode neither render view is detached here; otherwise the hardware texture
            // view or the software touch view is detached, depending on the decoder in use.
            if (!this.view.fishEyeMode) {
                if (HwH264Decoder.isUseHardwareDecoer()) {
                    if (this.view.hwDecodeTextureView != null) {
                        this.view.hwDecodeTextureView.deattachCamera();
                        // Clearing the texture listener keeps surface callbacks from reaching the
                        // view after the camera is detached.
                        this.view.hwDecodeTextureView.setSurfaceTextureListener(null);
                    }
                } else if (this.view.liveViewTouchView != null)
                    this.view.liveViewTouchView.deattachCamera();
            }
            // The flag is set before the device calls, so the view counts as stopped even if one
            // of them throws.
            this.view.stopped = true;
            try {
                if (device != null) {
                    // The listeners are removed before AV stops, so no late callbacks reach this
                    // view during shutdown.
                    device.unregRecvIOCtrlListener(this.view);
                    device.unregAVListener(this.view);
                    device.stopIntercom(false);
                    device.stopAV();
                }
            } catch (Exception e) {
                // Any failure while stopping is only logged and the cleanup in finally still runs.
                Log.e("LiveView", "Fail to stop AV while Back To " + "Device List");
            } finally {
                if (device != null) {
                    // This always runs when the device exists; the connection itself is closed
                    // only when the main activity is not running.
                    device.setEnterLiveView(false);
                    if (!this.view.isMainActivityRunning())
                        device.stopConn(true);
                }
            }
        }
    }
}
