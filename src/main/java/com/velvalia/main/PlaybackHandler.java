/*
 * Handles playback messages for the activity. Connection states update the status text and button
 * enablement, and a download-start message launches PlaybackDownloadTask. Recording-response
 * messages move the progress dialog and, on completion, resolve the saved file path, drop the
 * device listeners and report the finished download. Payloads arrive as a byte array under "data".
 */
package com.velvalia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLPlayRecordResp;

/**
 * 回放消息处理器
 */
class PlaybackHandler extends Handler {
    final ActivityScPlayBack activity;

    PlaybackHandler(ActivityScPlayBack activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // This stays null when the message has no bundle or no "data" entry; each case that reads
        // it checks the length first.
        byte[] data = null;
        Bundle bundle = msg.getData();
        if (bundle != null) {
            data = bundle.getByteArray("data");
        }
        switch (msg.what) {
            case 5006:
                if (activity.connectStatusView != null) {
                    activity.connectStatusView.setText(activity.getText(R.string.info_session_closed));
                    // Unlike the other two status cases, the buttons are refreshed only when the
                    // status view exists.
                    activity.updateButtonsEnabled();
                }
                break;
            case 5005:
                if (activity.connectStatusView != null) {
                    activity.connectStatusView.setText(activity.getText(R.string.info_connect_fail));
                }
                activity.updateButtonsEnabled();
                break;
            case 5002:
                if (activity.connectStatusView != null) {
                    activity.connectStatusView.setText(activity.getText(R.string.tips_no_network));
                }
                activity.updateButtonsEnabled();
                break;
            case 1:
            case 173:
                // bytes 1..2 hold the download index, little endian
                int downaloadIndex = 0;
                if (data != null && data.length >= 3) {
                    // Masking each byte with 0xFF stops values above 127 from sign-extending; for
                    // example, bytes 1 and 2 of 0x05 and 0x01 give 5 | (1 << 8) = 261.
                    downaloadIndex = (data[1] & 0xFF) | ((data[2] & 0xFF) << 8);
                }

                // An index of zero, which is also the result of missing or short data, goes to the
                // failure branch: the progress dialog is dismissed and cleared, and a fail toast
                // is shown.
                if (downaloadIndex > 0) {
                    (new PlaybackDownloadTask(this, downaloadIndex)).start();
                }else {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    TipUtil.showToast(activity, activity.getText(R.string.playback_fail).toString());
                }
                break;
            case 5215:
                // Here the dialog is dismissed but the reference is kept, while the failure branch
                // above also sets it to null.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, R.string.tips_playback_timeout,
                        Toast.LENGTH_SHORT).show();
                break;
            case 8:
                // Payloads shorter than 12 bytes are dropped before the response is parsed from
                // offset 0.
                if (data == null || data.length < 12) {
                    return;
                }
                Ex_IOCTRLPlayRecordResp ioctrlPlayRecordResp = new Ex_IOCTRLPlayRecordResp(data, 0);
                // Command 15 sets the dialog to the reported percentage, 20 completes the
                // download, and 22 hides the controls with an integrity-fail toast; any other
                // command does nothing.
                if (ioctrlPlayRecordResp.getCmd() == 15) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.setProgress(ioctrlPlayRecordResp.getPercentage());
                    }
                } else if (ioctrlPlayRecordResp.getCmd() == 20) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.setProgress(100);
                    }
                    if (activity.device != null) {
                        activity.filePath = activity.device
                                .getSdFilePath(activity.playTime, activity.eventType,activity.photoNumber);
                        // Both listeners are removed before OnDownloadFinish is invoked with the
                        // resolved path.
                        activity.device.unregAVListener(activity);
                        activity.device.unregRecvIOCtrlListener(activity);
                        activity.OnDownloadFinish(activity.filePath);
                    }
                } else if (ioctrlPlayRecordResp.getCmd() == 22) {
                    activity.hideControls();
                    Toast.makeText(activity, R.string.playback_fail_integrity, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }
}
