/*
 * Decodes replies for the advanced settings screen by msg.what and turns them into activity state
 * and postCommand calls. Each message may carry a byte array under the "data" key. Cases that need
 * the payload do nothing when it is absent, except 50, which treats a missing payload as failure.
 * Cases 6, 231 and 255 fill the shared mConfigStore; if a step is queued in mTemplateStyle, they
 * post that step plus one, directly or after a delay, and reset it to -1. Case 6 creates
 * mConfigStore, so it must arrive before 231 or 255 update it.
 */
package com.velvalia.main;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLOvDoorBellSetting;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLOvRelayTrigger;

import app.protocol.DeviceInfoOv;

/**
 * Message handler for ActivityScAdvancedSetting.
 * Handles commands: 6, 231, 245, 239, 50, 22, 255
 */
class ScAdvancedMessageHandler extends Handler {
    final ActivityScAdvancedSetting activity;

    ScAdvancedMessageHandler(ActivityScAdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Declared as Object so a message without a bundle or payload leaves it null; each case
        // casts it back to byte[].
        Object bytes = null;
        Bundle bundle = msg.getData();
        if (bundle != null) {
            bytes = bundle.getByteArray("data");
        }

        switch (msg.what) {
            case 6:
                if (bytes != null) {
                    activity.mConfigStore = new DeviceInfoOv((byte[]) bytes);
                    // When mReceiverRegistered is set, the record mode from mLastState overrides
                    // the one just parsed from the device.
                    if (activity.mReceiverRegistered) {
                        activity.mConfigStore.setRecordMode(activity.mLastState);
                    }
                    activity.postCommand(6, 0, activity.mConfigStore);
                    if (activity.mTemplateStyle != -1) {
                        activity.postCommand(activity.mTemplateStyle + 1, 0, activity.mConfigStore);
                        activity.mTemplateStyle = -1;
                    }
                }
                break;

            case 231:
                if (bytes != null) {
                    Ex_IOCTRLOvDoorBellSetting.DoorBellSetting cmd = Ex_IOCTRLOvDoorBellSetting.setByte((byte[]) bytes);
                    int ring = cmd.track;
                    activity.mConfigStore.setDoorbellRingtoneAndVolume(ring, cmd.volume);
                    // The queued step is posted after the track number times 80 ms. For example,
                    // track 5 gives a 400 ms delay, and track 0 posts it at once.
                    activity.handler.postDelayed(new PendingStepRunnable(this), ring * 80);
                }
                break;

            case 245:
                activity.postCommand(54, 0, null);
                break;

            case 239:
                // Fetching the firmware path and sending the file run on a new thread, off the
                // handler's thread.
                new Thread(new FirmwarePathRunnable(this)).start();
                break;

            case 50:
                // A first byte of 0 counts as success and posts result 0; any other value, or no
                // payload, posts -3.
                if (bytes != null && ((byte[]) bytes)[0] == 0) {
                    activity.postCommand(2, 0, null);
                } else {
                    activity.postCommand(2, -3, null);
                }
                break;

            case 22:
                if (bytes != null) {
                    if (bytes == null || ((byte[]) bytes)[0] != 0 || activity.device == null) {
                        activity.postCommand(4, -4, null);
                    } else {
                        // On success, the view password from mFirmwarePath is stored on the device
                        // and written encoded to TabCameras. It is also pushed to the cloud entry
                        // when logged in. Database or cloud errors are only printed, and success
                        // is still posted.
                        activity.device.setView_pwd(activity.mFirmwarePath);
                        ContentValues values = new ContentValues();
                        values.put("view_pwd", DatabaseHelper.encodeString(activity.mFirmwarePath));
                        try {
                            DatabaseHelper.update(activity, "TabCameras", values,
                                    (int) activity.device.get_id());

                            JswOmgWebController webController = JswOmgWebController.getWebController(activity,
                                    activity.getString(R.string.config_cloud_server_domain));
                            if (webController.isLogined()) {
                                webController.setDid(activity.device.getDev_id1());
                                webController.setName(activity.device.getCam_name());
                                webController.setPassword(activity.device.getView_pwd());

                                webController.editDid();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.postCommand(4, 0, null);
                    }
                }
                break;

            case 255:
                if (bytes != null) {
                    Ex_IOCTRLOvRelayTrigger.RelayTrigger cmd = Ex_IOCTRLOvRelayTrigger.setByte((byte[]) bytes);
                    activity.mConfigStore.setRelayTrigger(cmd.relay1, cmd.relay2, cmd.relay3);
                    if (activity.mTemplateStyle != -1) {
                        activity.postCommand(activity.mTemplateStyle + 1, 0, activity.mConfigStore);
                        activity.mTemplateStyle = -1;
                    }
                }
                break;
        }
    }
}
