/*
 * Tears down a live view only once. It returns early if the stream is already stopped or no device
 * is given. Otherwise it cancels the wake-up model, stops the phone receiver manager when
 * bidirectional intercom is supported, detaches whichever decoder view is in use, and marks the
 * stream stopped. It then unregisters the activity from the device, stops the stream and intercom,
 * clears the enter-live-view flag and, when talkingVolumeEnabled is set, stops the connection.
 */
package com.velvalia.main;

import android.util.Log;

import com.lorsatec.sdk.decoder.HwH264Decoder;
import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * 停止实时画面并断开P2P连接任务
 */
class StopLiveViewTask implements Runnable {
    private final ActivityScLiveView activity;
    private final P2PDev dev;

    StopLiveViewTask(ActivityScLiveView activity, P2PDev dev) {
        this.activity = activity;
        this.dev = dev;
    }

    @Override
    public void run() {
        if (activity.streamStopped) {
            return;
        }
        if (dev == null) {
            return;
        }
        if (activity.wakeUpModel != null) {
            activity.wakeUpModel.cancel();
        }
        if (dev.isBiDirectionalIntercomSupported()){
            activity.phoneReceiverManager.stop();
        }

        // The hardware and software decoder paths use different views, so only the view that
        // matches the current decoder mode is detached.
        if (HwH264Decoder.isUseHardwareDecoer()) {
            if (activity.hwDecodeView != null) {
                activity.hwDecodeView.deattachCamera();
                activity.hwDecodeView.setSurfaceTextureListener(null);
            }
        } else {
            if (activity.liveView != null) {
                activity.liveView.deattachCamera();
            }
        }
        // This is set before the device calls, so a later run returns at the first check even if
        // stopping the stream throws.
        activity.streamStopped = true;
        if (dev != null) {
            dev.unregRecvIOCtrlListener(activity);
            dev.unregAVListener(activity);

            try {
                dev.stopLiveViewStream();
                dev.stopIntercom(false);
                activity.intercomActive = false;
            } catch (Exception e) {
                Log.e("LiveView", "Fail to stop AV while Back To Device List");
            }

            System.out.println(" ActivityLiveView::quit(),m_curCamera.m_bEnterLiveView="
                    + activity.device.getEnterLiveView());
            dev.setEnterLiveView(false);
        }
        if (activity.talkingVolumeEnabled && dev != null) {
            dev.stopConn(true);
        }
    }
}
