/*
 * Turns device replies, delivered as Android Handler messages, into updates on the advanced
 * settings screen. Each message carries its payload as a byte array under the bundle key "data",
 * and the message's what code picks the branch that decodes it. Most branches hand the bytes to a
 * response object, then copy the decoded values into the activity's spinners, checkboxes, texts
 * and fields. Branches share the activity's state, so some results depend on arrival order: the
 * firmware version stored by the device info reply is read later by the camera status reply. The
 * firmware and format waits are driven through the activity's waitingThread, waitResultCode and
 * dialogs.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLDeviceInfoResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLDoorChimeRingtone;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLDoorbellSpeakerVolume;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLExtensionDoorbellFunctions;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLGetVideoBrightnessResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLGetVideoParameterResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLMotionMask;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLRecorder;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLTimestamp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLVoiceGetSwitch;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;

import java.util.Arrays;

/**
 * Handler.Callback that holds no state of its own: every read and write goes to the wrapped
 * activity, whose widget and field names the branches use directly.
 */
class SettingAdvancedMessageHandler implements Handler.Callback {

    /**
     * The settings activity that every branch reads from and writes to, including its widgets,
     * dialogs, device object and pending values.
     */
    final ActivitySettingAdvanced activity;

    /**
     * Stores the activity; the handler must be attached to a Handler on a thread that may touch
     * these views, since every branch changes widgets directly.
     */
    SettingAdvancedMessageHandler(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    /**
     * Always returns true, both from the early exits on missing data and from the end, so the
     * Handler treats every message as consumed, including unknown codes.
     */
    @Override
    public boolean handleMessage(Message aMsg) {
        // data stays null when the message has no bundle or the bundle has no "data" entry;
        // branches that index into the bytes test for null first and return early.
        byte[] data = null;
        Bundle bundle = aMsg.getData();

        if (bundle != null) {
            data = bundle.getByteArray("data");
        }
        switch (aMsg.what) {
            case 6: { // device info
                if (data == null) {
                    return true;
                }
                // The device info reply is decoded from offset 0 of the payload; model, firmware
                // version and storage sizes all come from this one parse.
                Ex_IOCTRLDeviceInfoResp info = new Ex_IOCTRLDeviceInfoResp();
                info.setData(data, 0);
                long totalSize = info.getTotal();
                activity.deviceModel = info.getModel();
                activity.deviceModelText.setText(info.getModel());
                String newVersion = info.getFWVersion().replace(".", "");
                if (newVersion.length() == 4) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(newVersion.substring(0, 3));
                    builder.append("0");
                    newVersion = builder.append(newVersion.substring(3, 4)).toString();
                }
                // Kept as a comparable version object; the camera status branch (82) compares it
                // with the fallback and latest versions, so that check only runs after this reply
                // has arrived.
                activity.currentFwVersion = info.getFWVersionObj();
                boolean upgradeAllowed = activity.isConfirmed;
                activity.deviceVersionText.setText(info.getFWVersion());
                activity.deviceVersion = info.getFWVersion();

                /* check camera support multi streaming HD (snapshot multi session) */
                if (activity.device.getParam().getModel() == 3) {
                    // Model 3 never gets multi-session HD snapshots, whatever the firmware
                    // reports.
                    activity.isRetrieving = false;
                    activity.isSubCameraLoaded = false;
                } else if (activity.device.getParam().getModel() == 16
                        || activity.device.getParam().getModel() == 26
                        || activity.device.getParam().getModel() == 18
                        || activity.device.getParam().getModel() == 17
                        || activity.device.getParam().getModel() == 22
                        || activity.device.getParam().getModel() == 23
                ) {
                    // The listed models always get both flags set, without asking the reply.
                    activity.isRetrieving = true;
                    activity.isSubCameraLoaded = true;
                } else {
                    // Every other model takes both flags from what the firmware itself reports in
                    // this reply.
                    activity.isRetrieving = info.getIsNewFirmware();
                    activity.isSubCameraLoaded = info.getIsSupportMultiHD();
                }

                // Runs after the model checks, so for these two application package names the
                // sub-camera flag is cleared even when a listed model set it true.
                String packageName = activity.getApplicationContext().getPackageName();
                if (packageName.equals("com.atomslabs.sighthd") || packageName.equals("com.atomslabs.observer")) {
                    activity.isSubCameraLoaded = false;
                }

                // Both sizes are shown first; the total is then rewritten by sign: positive keeps
                // the value and shows the format panel, negative shows "0 MB" and hides it, and
                // exactly 0 leaves the panel's visibility as it was.
                activity.storageTotalSizeText.setText(info.getTotal() + " MB");
                activity.storageFreeSizeText.setText(info.getFree() + " MB");
                if (totalSize > 0) {// present
                    activity.storageTotalSizeText.setText(totalSize + " MB");
                    activity.formatSdCardPanel.setVisibility(View.VISIBLE);

                } else if (totalSize < 0) {// not found
                    activity.storageTotalSizeText.setText("0 MB");
                    activity.formatSdCardPanel.setVisibility(View.GONE);
                }

                /* Display mcu version*/
                if (info.showMCU_Version) {
                    // The MCU row is shown only when the reply flags it and the value is not "N/A"
                    // in any letter case; otherwise the layout keeps its current visibility.
                    if (!info.getMCU_Version().equalsIgnoreCase("N/A")) {
                        activity.mcuVersionLayout.setVisibility(View.VISIBLE);
                        activity.mcuVersionText.setText(info.getMCU_Version());
                    }
                }

                /* Display firmware upgrade menu */
                activity.firmwareLayout.setVisibility(activity.device.isSupportFirmwareUpgradeByApp() || activity.device.isSupportFirmwareUpgradeAutomatically() ? View.VISIBLE : View.GONE);

                /* Show firmware upgrade dialog automatically */
                if (activity.device.isSupportFirmwareUpgradeAutomatically() && info.firmwareNeedUpgrade()) {
                    // The server's firmware version is stored in selectedCameraName and passed
                    // with the current version to the upgrade dialog, which opens only when the
                    // device upgrades automatically and the reply says an upgrade is needed.
                    activity.selectedCameraName = info.getServerFwVersion();
                    activity.showFirmwareUpgradeDialog(activity.deviceVersion, activity.selectedCameraName);
                }
            }
            break;
            case 18:
                // This branch does not read the payload; it refreshes the overwrite and email
                // widgets from values already held on the device object, so it works even when
                // data is null.
                activity.spinOverwriteSdCard.setSelection(activity.device.getAutoDelRec());
                activity.chkOverwriteSdCard.setChecked(activity.device.isAutoDelRec());
                activity.chkEmailNotify.setChecked(activity.device.isEmailAlert());
                break;
            case 22: // set view password response
                if (data == null) {
                    return true;
                }
                // Status byte 0 counts as success only while a device is attached; the pending
                // password is then stored on the device and written encoded to its TabCameras row.
                // With 0 and no device, control falls through to the generic failure toast.
                if (data[0] == 0 && activity.device != null) {
                    activity.device.setView_pwd(activity.pendingViewPassword);
                    ContentValues values = new ContentValues();
                    values.put("view_pwd", DatabaseHelper.encodeString(activity.pendingViewPassword));
                    try {
                        DatabaseHelper.update(activity, "TabCameras", values, (int) activity.device.get_id());
                        // The success toast comes only after the database update returns; if the
                        // update throws, the trace is printed and no toast is shown.
                        Toast.makeText(activity, R.string.toast_change_success, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data[0] == 1) {
                    // Status byte 1 is a rejected security password; any value other than 0 or 1
                    // is a general failure.
                    Toast.makeText(activity, R.string.toast_wrong_security_passwd, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.tips_fail_set_password, Toast.LENGTH_SHORT).show();
                }
                break;
            case 34304: // recording duration
            {
                // The reported duration maps to a spinner position: 20 gives 1, 30 gives 2, and
                // any other value, including 0, gives position 0.
                Ex_IOCTRLRecorder getRecResp = new Ex_IOCTRLRecorder(data);
                int recTime = getRecResp.getDuration();
                Log.d(ActivitySettingAdvanced.TAG, "Recorder dur: " + recTime);
                int nVal = 0;
                if (recTime == 20) {
                    nVal = 1;
                } else if (recTime == 30) {
                    nVal = 2;
                }
                activity.spinRecordingTime.setSelection(nVal);
                activity.spinRecordingTime.setEnabled(true);
                break;
            }
            case 34305:
            {
                // The reply to setting the duration is only decoded and logged; the spinner is not
                // touched.
                Ex_IOCTRLRecorder setRecResp = new Ex_IOCTRLRecorder(data);
                int recTime = setRecResp.getDuration();
                Log.d(ActivitySettingAdvanced.TAG, "Recorder dur: " + recTime);
                break;
            }

            case 28: { // wifi access point list
                // The first 4 bytes hold the access point count in little-endian order; entries
                // follow back to back, each getTotalSize() bytes long, starting at byte 4.
                int totalWifi = Packet.byteArrayToInt_Little(data, 0);
                boolean isWifiFound = false;
                byte status;
                int INFO_SIZE = Ex_SWifiAp.getTotalSize();

                // The list is static and shared, and it is emptied on every reply, so it only ever
                // holds the latest scan.
                ActivitySettingAdvanced.wifiApList.clear();

                System.out.println("IOCTRL_TYPE_LISTWIFIAP_RESP, count=" + totalWifi + ", data.length=" + data.length);
                // Entries are parsed only when the count is positive and the payload holds at
                // least one full 36-byte entry after the 4-byte count, i.e. 40 bytes or more.
                if (totalWifi > 0 && data.length >= (4 + 1 * 36)) {
                    for (int i = 0; i < totalWifi; i++) {
                        byte[] ssid = new byte[32];
                        Arrays.fill(ssid, (byte) 0);
                        int offset = 4 + i * INFO_SIZE;
                        // Stops at the first entry whose 36 bytes would run past the end. With
                        // entries 36 bytes apart and a 76-byte payload, offset 4 passes, offset 40
                        // passes because 40 is not above 76 - 36, and offset 76 stops the loop.
                        if (offset < 0 || offset > data.length - 36) {
                            break;
                        }
                        // Only 31 of the 32 SSID bytes are copied, so the last byte of the buffer
                        // stays zero after the fill.
                        System.arraycopy(data, offset, ssid, 0, 31);
                        // After the 32-byte SSID field the entry holds one byte each for signal,
                        // mode, encryption type and status, at offsets 32 to 35.
                        byte signal = data[offset + 32];
                        byte mode = data[offset + 33];
                        byte enctype = data[offset + 34];
                        status = data[offset + 35];
                        ActivitySettingAdvanced.wifiApList.add(new Ex_SWifiAp(ssid, signal, mode, enctype, status));

                        System.out.println("ssid=" + activity.bytesToString(ssid, 0) + ", status=" + status);

                        /* Check current connection */
                        if (status == 1) {// connected
                            activity.wifiSsidText.setText(activity.bytesToString(ssid, 0));
                            activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
                            activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_connected));
                            isWifiFound = true;
                            // Only status 1 also copies the SSID into lastMcuVersion.
                            activity.lastMcuVersion = activity.bytesToString(ssid, 0);
                            continue;
                        }
                        if (status == 2) {// wrong password
                            activity.wifiSsidText.setText(activity.bytesToString(ssid, 0));
                            activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
                            activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_wrongpassword));
                            isWifiFound = true;
                            continue;
                        }
                        if (status == 3) {// weak signal
                            activity.wifiSsidText.setText(activity.bytesToString(ssid, 0));
                            activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
                            activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_weak_signal));
                            isWifiFound = true;
                            continue;
                        }
                        if (status == 4) {// connecting
                            activity.wifiSsidText.setText(activity.bytesToString(ssid, 0));
                            activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
                            activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_connecting));
                            isWifiFound = true;
                            continue;
                        }
                        if (status == 5) {// invalid SSID
                            activity.wifiSsidText.setText(activity.bytesToString(ssid, 0));
                            activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
                            activity.wifiStatusText.setText(activity.getText(R.string.tips_wifi_invalid_ssid));
                            isWifiFound = true;
                            continue;
                        }
                    }
                }

                // When no entry had a status from 1 to 5, including an empty or too-short reply,
                // the SSID line shows the "none" text and the status line is cleared.
                if (! isWifiFound) {
                    activity.wifiSsidText.setText(activity.getText(R.string.tips_wifi_none));
                    activity.wifiSsidText.setTypeface(null, Typeface.BOLD);
                    activity.wifiStatusText.setText("");
                }
                // Both Wi-Fi buttons are re-enabled on every reply, found or not, so the user can
                // rescan.
                activity.btnManageWifi.setEnabled(true);
                activity.btnRefreshWifi.setEnabled(true);
            }
            break;
            case 26: { // video parameters
                if (data == null) {
                    return true;
                }
                Ex_IOCTRLGetVideoParameterResp resp = new Ex_IOCTRLGetVideoParameterResp();
                resp.setData(data, 0);

                // The quality byte is mapped to a spinner position through the device parameters;
                // a negative result is clamped to position 0.
                int videoQuality = activity.device.getParam().getSupportVideoQualitySelection((byte) resp.getQuality());
                videoQuality = videoQuality < 0 ? 0 : videoQuality;
                activity.spinVideoQuality.setEnabled(true);
                activity.spinVideoFlip.setEnabled(true);
                activity.spinEnvironmentMode.setEnabled(true);

                activity.spinVideoQuality.setSelection(videoQuality);
                // Orientation and environment values are used directly as spinner positions,
                // without any mapping.
                int videoOrient = resp.getOrientation();
                activity.spinVideoFlip.setSelection(videoOrient);
                activity.spinEnvironmentMode.setSelection(resp.getEnvironment());
            }
            break;
            case 129: { // video brightness
                if (data == null) {
                    return true;
                }
                Ex_IOCTRLGetVideoBrightnessResp resp = new Ex_IOCTRLGetVideoBrightnessResp();
                resp.setData(data, 0);
                int nValue = resp.getBrightnessValue();
                System.out.println("spinVideoBrightness, IOCTRL_TYPE_GET_VIDEO_BRIGHTNESS_RESP, nValue=" + nValue);

                // A device that reports no brightness modes returns here, so the spinner stays
                // disabled and unchanged.
                int brightnessModes = activity.device.getParam().getSupportVideoBrightnessModes();
                if (brightnessModes <= 0) {
                    return true;
                }
                // A value past the last mode clamps to the last position, e.g. 5 modes and a value
                // of 7 give position 4.
                int nVal = (nValue < brightnessModes) ? nValue : (brightnessModes - 1);
                activity.spinVideoBrightness.setEnabled(true);
                activity.spinVideoBrightness.setSelection(nVal);
            }
            break;
            case 46: {

                if (data == null) {
                    return true;
                }
                // Only the activity's email settings object is refilled; no widget changes here.
                activity.emailSetting.setData(data, 0);

            }
            break;

            case 50: // set admin password response
                if (data == null) {
                    return true;
                }
                // Same status codes as the view password reply (0 success, 1 wrong password,
                // anything else failure), but no password is stored anywhere.
                if (data[0] == 0) {
                    Toast.makeText(activity, R.string.toast_change_success, Toast.LENGTH_SHORT).show();
                } else if (data[0] == 1) {
                    Toast.makeText(activity, R.string.toast_wrong_admin_passwd, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.tips_fail_set_admin_password, Toast.LENGTH_SHORT).show();
                }
                break;
            case 40: { // format storage response
                if (data == null) {
                    return true;
                }
                // The result is kept on the activity; result 5 leaves the waiting thread running,
                // and any other result stops it.
                activity.formatStorageResp.setData(data, 0);
                if ((activity.waitingThread != null) && (activity.formatStorageResp.getResult() != 5)) {
                    activity.waitingThread.stopWaiting();
                }

            }
            break;

            case 86: { // firmware upload status
                if (data == null) {
                    return true;
                }
                // Only payloads of exactly 40 bytes are read; byte 36 is the upload result code,
                // and other lengths are ignored.
                if (data.length == 40) {
                    activity.waitResultCode = data[36];

                    // Code 1 starts the upgrade and a FirmwareImageTimer bound to this handler;
                    // codes 2 to 5 close any open progress and countdown dialogs and show a
                    // failure message.
                    if (activity.waitResultCode == 1) {
                        activity.startFirmwareUpgrade();
                        FirmwareImageTimer timer = new FirmwareImageTimer(this, 100, 100);
                        timer.start();
                    } else if (activity.waitResultCode == 3) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(activity.getText(R.string.FWUploadingFailed)).append("\n");
                        builder.append(activity.getText(R.string.FWErrorIOFile)).append("\n");
                        builder.append(activity.getText(R.string.rebootDevice)).append("\n").append("\n");
                        builder.append(activity.getText(R.string.PressOKToContinue));

                        String tips = activity.getText(R.string.FWUploadingFailed) + "\n" +
                                activity.getText(R.string.InsertSDCard) + "\n" +
                                activity.getText(R.string.PressOKToContinue);

                        // Code 3 shows two different texts: when a progress dialog was showing, it
                        // is dismissed and the file-error-and-reboot text appears; otherwise the
                        // shorter insert-card text appears.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                            activity.dialogBuilder = new CustomDialog(activity);
                            activity.dialogBuilder.setMessage(builder.toString());
                            activity.dialogBuilder.setRightButton(activity.getText(R.string.btn_ok), null);
                            activity.dialogBuilder.show2();
                        } else {
                            activity.dialogBuilder = new CustomDialog(activity);
                            activity.dialogBuilder.setMessage(tips);
                            activity.dialogBuilder.setRightButton(activity.getText(R.string.btn_ok), null);
                            activity.dialogBuilder.show2();
                        }

                        if (activity.countdownDialog != null) {
                            if (activity.countdownDialog.isShowing()) {
                                activity.countdownDialog.dismiss();
                            }
                        }
                    } else if (activity.waitResultCode == 4) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(activity.getText(R.string.FWUploadingFailed)).append("\n");
                        builder.append(activity.getText(R.string.Timeout)).append("\n");
                        builder.append(activity.getText(R.string.rebootDevice)).append("\n").append("\n");
                        builder.append(activity.getText(R.string.PressOKToContinue));

                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        if (activity.countdownDialog != null) {
                            if (activity.countdownDialog.isShowing()) {
                                activity.countdownDialog.dismiss();
                            }
                        }
                        // Code 4 creates a new dialog for the timeout text after closing both
                        // progress dialogs.
                        activity.dialogBuilder = new CustomDialog(activity);
                        activity.dialogBuilder.setMessage(builder.toString());
                        activity.dialogBuilder.setRightButton(activity.getText(R.string.btn_ok), null);
                        activity.dialogBuilder.show2();
                    } else if (activity.waitResultCode == 5) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(activity.getText(R.string.FWUploadingFailed)).append("\n");
                        builder.append(activity.getText(R.string.MD5NotMatch)).append("\n");
                        builder.append(activity.getText(R.string.rebootDevice)).append("\n").append("\n");
                        builder.append(activity.getText(R.string.PressOKToContinue));

                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        if (activity.countdownDialog != null) {
                            if (activity.countdownDialog.isShowing()) {
                                activity.countdownDialog.dismiss();
                            }
                        }

                        // Code 5 reuses whatever dialog is already held in dialogBuilder instead
                        // of creating a new one.
                        activity.dialogBuilder.setMessage(builder.toString());
                        activity.dialogBuilder.setRightButton(activity.getText(R.string.btn_ok), null);
                        activity.dialogBuilder.show2();
                    } else if (activity.waitResultCode == 2) {
                        activity.getText(R.string.FWUploadingFailed);

                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        if (activity.countdownDialog != null) {
                            if (activity.countdownDialog.isShowing()) {
                                activity.countdownDialog.dismiss();
                            }
                        }
                        // Code 2 opens a firmware upload dialog that cannot be cancelled, built
                        // with 300 and the modify-password string.
                        AlertDialog dialog = new FirmwareUploadDialog(activity, 300, R.string.btnModifyPasswd);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
            break;

            case 111:
                if (data == null) {
                    return true;
                }
                // The first payload byte becomes waitResultCode; the wait is stopped and the
                // dialog dismissed only when a waiting thread exists.
                activity.waitResultCode = data[0];
                if (activity.waitingThread != null) {
                    activity.waitingThread.stopWaiting();
                    activity.dialogBuilder.dismiss();
                }
                break;
            case 5006: // session closed
                // A pending wait is stopped unless its messageType is 1, in which case that thread
                // keeps running as the screen closes.
                if (activity.waitingThread != null && activity.waitingThread.messageType != 1) {
                    activity.waitingThread.stopWaiting();
                }
                // Model 3 also sets result code 11 for the caller and closes the second dialog if
                // it is showing.
                if (activity.device.getParam().getModel() == 3) {
                    activity.setResult(11);
                    if (activity.secondDialog != null) {
                        if (activity.secondDialog.isShowing()) {
                            activity.secondDialog.dismiss();
                        }
                    }
                }
                if (activity != null) {
                    // Every session close ends with a toast and finishes the activity, whatever
                    // the model.
                    Toast.makeText(activity, activity.getText(R.string.info_session_closed), Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                break;
            case 30:
                if (data == null) {
                    return true;
                }
                // Parsing and display of the Wi-Fi setting result are left to the activity.
                activity.showWifiSettingResult(data);
                break;
            case 34: // motion sensitivity
                if (data == null) {
                    return true;
                }
                activity.motionDetectResp.setData(data, 0);
                // The bound is defaultEnvironmentMode for model 3 and defaultVideoQualityMode
                // otherwise; a sensitivity at or above the bound resets to 0 rather than clamping,
                // e.g. bound 4 and value 5 give position 0.
                int nTmpVal = activity.motionDetectResp.getSensitivity();
                int nPos = (activity.device.getParam().getModel() == 3) ? activity.defaultEnvironmentMode
                        : activity.defaultVideoQualityMode;
                int nVal = (nTmpVal < nPos) ? nTmpVal : 0;
                activity.spinMotionDetection.setEnabled(true);
                activity.spinMotionDetection.setSelection(nVal);
                break;
            case 68: // motion detection mode
                if (data == null) {
                    return true;
                }
                activity.motionDetectResp.setData(data, 0);
                activity.spinDetectMode.setSelection(activity.motionDetectResp.getMotionDetectPos());
                activity.spinDetectMode.setEnabled(true);
                // The sensitivity row is shown only when the reply is in software or smart PIR
                // mode and the device supports either; the mask row also needs motion mask
                // support.
                boolean enableSw = (activity.motionDetectResp.isSoftwareMode() || activity.motionDetectResp.isSmartPIRMode())
                        && (activity.device.getParam().isSupportSwMotionDetect() || activity.device.getParam().isSupportSmartPirMotionDetect());
                activity.motionDetectLevelLayout.setVisibility(enableSw? View.VISIBLE: View.GONE);
                activity.motionMaskLayout.setVisibility(activity.device.isSupportMotionMask() && enableSw ? View.VISIBLE : View.GONE);
                break;
            case 78: // day and night motion sensitivity
                if (data == null) {
                    return true;
                }
                // Both bytes are read unsigned (0-255); the seek bars show 100 minus the value, so
                // a sensitivity of 30 appears as progress 70.
                activity.dayMotionSensitivity = data[0] & 0xff;
                activity.nightMotionSensitivity = data[1] & 0xff;
                activity.motionDetectionDaySeekBar.setProgress(100 - activity.dayMotionSensitivity);
                activity.motionDetectionNightSeekBar.setProgress(100 - activity.nightMotionSensitivity);
                DebugName.Debug(DebugName.SENSITIVITY_SETTING, "IOCTRL_TYPE_GET_MOTION_SENSITIVITY_RESP",
                        "SettingAdvanced",
                        "\n day:" + activity.motionDetectionDaySeekBar.getProgress() + "\n night:" + activity.motionDetectionNightSeekBar.getProgress());
                break;
            case 57: { // time zone
                if (data == null) {
                    return true;
                }
                // The offset is formatted and searched for in timeZoneNames; the counter stops at
                // the matching index, and with no match it reaches the array length and falls back
                // to position 15.
                String timeZone = ActivitySettingAdvanced.formatUtcOffset(activity.bytesToString(data, 0));
                int nSelectTimeZone = 0;
                for (final String utcOffset : activity.timeZoneNames) {
                    if (timeZone.equals(utcOffset)) {
                        break;
                    }
                    nSelectTimeZone++;
                }
                if (nSelectTimeZone >= activity.timeZoneNames.length) {
                    nSelectTimeZone = 15;
                }
                activity.spinTimeZone.setEnabled(true);
                activity.spinTimeZone.setSelection(nSelectTimeZone);
                // Byte 14 of the same payload is the daylight saving flag; only the value 1 checks
                // the box.
                boolean isSummerZone = data[14] == 0x01;
                activity.chkDaylightSaving.setChecked(isSummerZone);
            }
            break;
            case 72: { // push settings
                if (data == null) {
                    return true;
                }
                // Notification enable and language are taken from the parsed push settings; the
                // language value is used directly as the spinner position.
                activity.apnsServerPush.setData(data);
                activity.chkNotifyEnable.setChecked(activity.apnsServerPush.getNotifyEnable());
                activity.spinNotificationLanguage.setSelection(activity.apnsServerPush.getNotificationLanguage());
                activity.spinNotificationLanguage.setEnabled(true);
            }
            break;
            case 82: { // camera status
                if (data == null) {
                    return true;
                }
                // The first 16 bytes are read as text, trimmed and stripped of NUL characters; the
                // type label is shown only when something remains.
                activity.cloudStatus = (new String(data, 0, 16).trim()).replaceAll("\0", "");
                if (activity.cloudStatus != null) {
                    if (activity.cloudStatus.length() > 0) {
                        activity.deviceTypeText.setText("(" + activity.cloudStatus + ")");
                    }
                }
                // The camera name is read from the same payload by the helper.
                activity.camNameEdit.setText(activity.helper.getIPCAMName(data));
                // The firmware row is forced visible only for "SMART" status when the current
                // version is newer than the fallback and the latest is newer than the current;
                // compareTo must return exactly 1, and without a prior device info reply
                // currentFwVersion is null and the check is skipped.
                if (activity.cloudStatus.equals("SMART") && activity.currentFwVersion != null) {
                    if (activity.currentFwVersion.compareTo(activity.fallbackFwVersion) == 1) {
                        if (activity.latestFwVersion.compareTo(activity.currentFwVersion) == 1) {
                            activity.firmwareLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            break;

            case 189: // arm setting
                if (activity.device != null && data != null) {
                    // The helper keeps the parsed arm settings; the siren positions it derives
                    // select the spinners and are also stored on the activity.
                    activity.helper.setArmSettingData(data);
                    activity.sirenVolumeIndex = activity.helper.getSirenVolumePosition();
                    activity.sirenDuringIndex = activity.helper.getSirenDuringPosition();

                    activity.setSirenVolumeIndex(activity.sirenVolumeIndex);
                    activity.spinSirenVolume.setSelection(activity.sirenVolumeIndex);
                    activity.spinSirenDuring.setSelection(activity.sirenDuringIndex);
                    activity.spinSirenVolume.setEnabled(true);
                    activity.spinSirenDuring.setEnabled(true);
                    String[] sirenDuring = activity.getResources().getStringArray(R.array.siren_during);
                    // The first two characters of the chosen duration string are parsed as a
                    // number, e.g. an entry starting "30" gives 30; that entry must begin with two
                    // digits or the parse throws.
                    activity.lastSirenDuring = Integer.valueOf(sirenDuring[activity.sirenDuringIndex].substring(0, 2));
                    activity.scheduleStatusText.setText(activity.helper.isArmEnabled() ? R.string.status_arm : R.string.status_disarm);
                }
                break;

            case 153:
                // One application package reads a melody track and volume from this reply; every
                // other package reads a door chime ringtone instead.
                if (activity.getApplicationContext().getPackageName().equals("com.abus.app2camplus.gcm")) {
                    activity.melodySetting.setData(data);
                    activity.spinMelodyTrack.setSelection(activity.melodySetting.getMelodyTrack());
                    activity.spinMelodyVolume.setSelection(activity.melodySetting.getMelodyVolume());
                    activity.spinMelodyTrack.setEnabled(true);
                    activity.spinMelodyVolume.setEnabled(true);
                } else {
					/* RF433DoorChime */
                    if (activity.device != null && data != null) {
                        Ex_IOCTRLDoorChimeRingtone result = new Ex_IOCTRLDoorChimeRingtone(data);
                        // Values of 8 and above leave the spinner selection unchanged but still
                        // become pendingValue.
                        if (result.getRF433DoorChimeRingtone() < 8) {
                            activity.spinRf433DoorChime.setSelection(result.getRF433DoorChimeRingtone());
                        }
                        activity.spinRf433DoorChime.setEnabled(true);
                        activity.pendingValue = result.getRF433DoorChimeRingtone();
                    }
                }
                break;
            case 98:
                if (activity.device != null && data != null) {
                    Ex_IOCTRLDoorChimeRingtone result = new Ex_IOCTRLDoorChimeRingtone(data);
                    // 255 means busy. The dialog closes and the spinner reverts to pendingValue,
                    // the last value the device accepted. Any other reply becomes the new
                    // pendingValue.
                    if (result.getRF433DoorChimeRingtone() == 255) {// busy
                        if (activity.waitDialog != null) {
                            activity.waitDialog.dismiss();
                        }
                        activity.spinRf433DoorChime.setSelection(activity.pendingValue);
                        TipUtil.showToast(activity, activity.getText(R.string.toast_door_chime_busy).toString());
                    } else {
                        activity.pendingValue = result.getRF433DoorChimeRingtone();
                    }
                }
                break;

            case 201:
                if (activity.device != null && data != null) {
                    // The output volume is used directly as the spinner position, and input mute
                    // equal to 1 checks the record-without-audio box.
                    Ex_IOCTRLDoorbellSpeakerVolume result = new Ex_IOCTRLDoorbellSpeakerVolume(data);
                    activity.spinDoorbellSpeakerVolume.setSelection(result.getOutVolume());
                    activity.spinDoorbellSpeakerVolume.setEnabled(true);
                    activity.chkRecordWithoutAudio.setChecked((result.getInMute() == 1));
                    activity.chkRecordWithoutAudio.setEnabled(true);
                }
                break;

            case 197:
                if (activity.device != null && data != null) {
                    // getData fills the result from the payload; spinner positions and raw relay
                    // values both come from this one parse.
                    Ex_IOCTRLExtensionDoorbellFunctions result = new Ex_IOCTRLExtensionDoorbellFunctions();
                    result.getData(data);
                    activity.spinExtensionDoorbell.setSelection(result.getRelay_3Pos());
                    activity.spinUnlockDuration1.setSelection(result.getRelay_1Pos());
                    activity.spinUnlockDuration2.setSelection(result.getRelay_2Pos());
                    // backup
                    activity.extensionDoorbellFunction = result.relay_3;
                    activity.unlockDuration1Value = result.relay_1;
                    activity.unlockDuration2Value = result.relay_2;
                    activity.spinExtensionDoorbell.setEnabled(true);
                    activity.spinUnlockDuration1.setEnabled(true);
                    activity.spinUnlockDuration2.setEnabled(true);
                }
                break;

            case 157:
                // Both setters receive the same payload, one for the outdoor bell and one for the
                // lock mode.
                activity.setOutdoorBellFromBytes(data);
                activity.setLockModeFromBytes(data);
                break;

            case 163:/* get motion mask response */
                // A new mask object replaces the old one only when the reply holds at least 16
                // bytes; shorter replies keep the previous setting.
                if (data != null && data.length >= (4 * 4)) {
                    activity.motionMaskSetting = new Ex_IOCTRLMotionMask();
                    activity.motionMaskSetting.setData(data, 0);
                }
                break;

            case 115:/* get timestamp */
                // The timestamp setting is replaced only when the reply holds at least 8 bytes.
                if (data != null && data.length >= 8) {
                    activity.timestampSetting = new Ex_IOCTRLTimestamp();
                    activity.timestampSetting.setData(data);
                }
                break;

            case 211: // lighting auto mode
                activity.lightingSetting.setData(data);
                // The raw auto mode goes through halveIndex to pick the spinner position, while
                // showLightingMode gets the unconverted value.
                final int autoMode = activity.lightingSetting.getAutoMode();
                activity.spinLightingAutoSetting.setSelection(activity.halveIndex(autoMode));
                activity.spinLightingAutoSetting.setEnabled(true);
                activity.showLightingMode(autoMode);
                break;
            case 187: {
                // No payload is read; the stored siren volume index is applied again.
                activity.setSirenVolumeIndex(activity.sirenVolumeIndex);
            }
            break;

            case 205:
                // The debug line runs before setData, so it logs the enable state from the
                // previous reply.
                DebugName.Debug(DebugName.EXTERNAL_WIFI_ON_OFF, "GETWIFI_EXTERN_RESP", "ActivitySettingAdvance",
                        "mWifiExternSetting getEnable=" + activity.wifiExternSetting.getEnable());
                activity.wifiExternSetting.setData(data);
                activity.wifiControllerSwitch.setChecked(activity.wifiExternSetting.getEnable());
                break;
            case 203: {
                DebugName.Debug(DebugName.EXTERNAL_WIFI_ON_OFF, "IOCTRL_TYPE_SETWIFI_EXTERN_RESP",
                        "ActivityAdvancedSetting", "REBOOT");
                // Setting the external Wi-Fi switch is followed by a system reboot and a
                // FinishTimer bound to this handler, started with 2000 and 1000.
                activity.helper.rebootSystem();
                FinishTimer timer = new FinishTimer(this, 2000, 1000);
                timer.start();
                break;
            }

            case 41472: {
                Ex_IOCTRLVoiceGetSwitch voiceGetSwitchResponse = new Ex_IOCTRLVoiceGetSwitch(data);

                // A status of 0 checks the box; any other status clears it.
                activity.chkVoiceGetSwitch.setChecked(voiceGetSwitchResponse.getStatus() == 0);
                Log.d(ActivitySettingAdvanced.TAG, "Voice get switch - status: " + voiceGetSwitchResponse.getStatus() + ", result: " + voiceGetSwitchResponse.getResult());
                break;
            }

            case 41473: {
                Ex_IOCTRLVoiceGetSwitch voiceSetSwitchResponse = new Ex_IOCTRLVoiceGetSwitch(data);
                // The set reply is only decoded and logged; the checkbox keeps its state.
                Log.d(ActivitySettingAdvanced.TAG, "Voice set switch - status: " + voiceSetSwitchResponse.getStatus() + ", result: " + voiceSetSwitchResponse.getResult());
                break;
            }
            // Unknown codes are ignored and still count as handled.
            default:
                break;
        }
        return true;
    }
}
