/*
 * Applies device replies to the advanced settings screen. Each message's bytes come from the
 * "data" key of its bundle and are parsed into the matching response type. The handler writes text
 * views, spinners and switches, stores setting objects on the activity, and sets settingsReady
 * before calling updateViews. Some replies only schedule a refresh through sendDelayedRefresh, and
 * password replies show either a save wait dialog or a failure toast. When the device supports it,
 * the device-info reply (6) sends a further request for extended settings.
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
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinDeviceInfoResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLZenreLinExtendSettingResp;

class ScSettingAdvancedHandler extends Handler
{

    ScSettingAdvancedHandler(ActivityScSettingAdvanced settingActivity)
    {
        activity = settingActivity;
    }

    public void handleMessage(Message message)
    {
        // payload stays null when the message has no bundle; every case that needs bytes checks
        // for this and either returns or skips.
        byte payload[] = null;
        Bundle bundle = message.getData();
        if(bundle != null)
            payload = bundle.getByteArray("data");
        switch(message.what)
        {
        // Message codes not listed below are ignored.
        default:
            return;

        // The delay passed to sendDelayedRefresh is the reply's track times 80, so track 3 gives
        // 240 and track 0 gives 0, the same as case 255.
        case 231: // '\347'
            if(payload != null)
            {
                int i = Ex_IOCTRLOvDoorBellSetting.setByte(payload).track;
                activity.sendDelayedRefresh(i * 80);
            }
            break;
        case 235: // '\353'
            if(payload == null)
                return;
            // Fills the status texts and stores the day, night, PIR, doorbell, wake-button and
            // system settings on the activity.
            Ex_IOCTRLZenreLinExtendSettingResp extendSettingResp = new Ex_IOCTRLZenreLinExtendSettingResp();
            extendSettingResp.setData(payload, 0);
            activity.rssiText.setText("" + extendSettingResp.getWifiSetting().rssi);
            activity.hwVersionText.setText("" + extendSettingResp.getSystemSetting().getHardwardVersion());
            activity.batteryLevelText.setText("" + extendSettingResp.getSystemSetting().batteryLevel);
            activity.moduleStatusText.setText(activity.getModuleStatusText(extendSettingResp.getModuleSetting().status));
            activity.cameraSetting = extendSettingResp.getDayCameraSetting();
            activity.nightCameraSetting = extendSettingResp.getNightCameraSetting();
            activity.pirSetting = extendSettingResp.getPirSetting();
            activity.doorbellSetting = extendSettingResp.getDoorbellSetting();
            activity.wakeButtonSetting = extendSettingResp.getWakeButtonSetting();
            activity.systemSetting = extendSettingResp.getSystemSetting();
            // settingsReady is set only after every setting field is stored, so updateViews sees a
            // complete set.
            activity.settingsReady = true;
            activity.updateViews();
            break;
        // A closed session is accepted here and changes nothing.
        case 5006: 
            break;
        // Marks settings as ready and redraws without reading any payload, using whatever settings
        // the activity already holds.
        case 65281:
            activity.settingsReady = true;
            activity.updateViews();
            break;
        case 6: // '\006'
            if(payload == null)
                return;
            // Device info reply: fills the identity, firmware and storage texts, then brings each
            // spinner and switch in line with the device.
            Ex_IOCTRLZenreLinDeviceInfoResp deviceInfoResp = new Ex_IOCTRLZenreLinDeviceInfoResp();
            deviceInfoResp.setData(payload, 0);
            activity.deviceTypeText.setText(deviceInfoResp.getDeviceType());
            activity.deviceModelText.setText("" + "CAM(" + deviceInfoResp.getFWVersion() + ")");
            activity.deviceVersionText.setText("" + "MCU(" + deviceInfoResp.getMcuVersion() + ")");
            activity.storageTotalText.setText("" + deviceInfoResp.getTotal() + " " + "MB");
            // The free storage value is kept in lastCommandTime, and the free-space text is built
            // from that field; for example, 512 shows "512 MB".
            activity.lastCommandTime = deviceInfoResp.getFree();
            activity.storageFreeText.setText("" + activity.lastCommandTime + " " + "MB");
            // The Wi-Fi name and password are copied only while wifiInfoPending is set, and the
            // flag is cleared first, so later replies leave wifiName and wifiPassword unchanged.
            if(activity.wifiInfoPending)
            {
                activity.wifiInfoPending = false;
                activity.wifiSsidText.setText(deviceInfoResp.getSsid());
                activity.wifiName = deviceInfoResp.getSsid();
                // savedWifiName receives the password and wifiPassword is then copied from it, so
                // both hold the same value.
                activity.savedWifiName = deviceInfoResp.getPassword();
                activity.wifiPassword = activity.savedWifiName;
            }
            // Each control changes only when the device value differs from its current selection,
            // so matching controls are left untouched; where a to...Index method appears, the
            // device code is converted by it before the comparison.
            if(activity.toSizeIndex(deviceInfoResp.getBrightness()) != activity.brightnessSpinner.getSelectedItemPosition())
                activity.brightnessSpinner.setSelection(activity.toSizeIndex(deviceInfoResp.getBrightness()));
            if(activity.toIntervalIndex(deviceInfoResp.getSavingTime()) != activity.powerSpinner.getSelectedItemPosition())
                activity.powerSpinner.setSelection(activity.toIntervalIndex(deviceInfoResp.getSavingTime()));
            if(activity.toTimeFormatIndex(deviceInfoResp.getRing()) != activity.ringSpinner.getSelectedItemPosition())
                activity.ringSpinner.setSelection(activity.toTimeFormatIndex(deviceInfoResp.getRing()));
            if(activity.toSensitivityIndex(deviceInfoResp.getFramerate()) != activity.framerateSpinner.getSelectedItemPosition())
                activity.framerateSpinner.setSelection(activity.toSensitivityIndex(deviceInfoResp.getFramerate()));
            if(activity.toResolutionIndex(deviceInfoResp.getRecCycle()) != activity.recCycleSpinner.getSelectedItemPosition())
                activity.recCycleSpinner.setSelection(activity.toResolutionIndex(deviceInfoResp.getRecCycle()));
            if(activity.toBitRateIndex(deviceInfoResp.getBitRate()) != activity.bitRateSpinner.getSelectedItemPosition())
                activity.bitRateSpinner.setSelection(activity.toBitRateIndex(deviceInfoResp.getBitRate()));
            if(activity.toModeIndex(deviceInfoResp.getSensorFrequency()) != activity.environmentSpinner.getSelectedItemPosition())
                activity.environmentSpinner.setSelection(activity.toModeIndex(deviceInfoResp.getSensorFrequency()));
            // Resolution, volume and door chime track are used directly as spinner positions.
            if(deviceInfoResp.getResolution() != activity.resolutionSpinner.getSelectedItemPosition())
                activity.resolutionSpinner.setSelection(deviceInfoResp.getResolution());
            // The doorbell track starts at 1 while spinner positions start at 0, so track 1
            // selects position 0 and track 3 selects position 2.
            if(deviceInfoResp.getDoorBellTrack() - 1 != activity.ringtoneSpinner.getSelectedItemPosition())
                activity.ringtoneSpinner.setSelection(deviceInfoResp.getDoorBellTrack() - 1);
            if(deviceInfoResp.getDoorBellVolume() != activity.volumeSpinner.getSelectedItemPosition())
                activity.volumeSpinner.setSelection(deviceInfoResp.getDoorBellVolume());
            // Relay triggers 0, 1 and 2 feed the lock 1, lock 2 and doorbell spinners, each
            // converted through toResolutionIndex.
            if(activity.toResolutionIndex(deviceInfoResp.getRelayTrigger(0)) != activity.lock1Spinner.getSelectedItemPosition())
                activity.lock1Spinner.setSelection(activity.toResolutionIndex(deviceInfoResp.getRelayTrigger(0)));
            if(activity.toResolutionIndex(deviceInfoResp.getRelayTrigger(1)) != activity.lock2Spinner.getSelectedItemPosition())
                activity.lock2Spinner.setSelection(activity.toResolutionIndex(deviceInfoResp.getRelayTrigger(1)));
            if(activity.toResolutionIndex(deviceInfoResp.getRelayTrigger(2)) != activity.doorbellSpinner.getSelectedItemPosition())
                activity.doorbellSpinner.setSelection(activity.toResolutionIndex(deviceInfoResp.getRelayTrigger(2)));
            if(deviceInfoResp.getRF433DCTracks() != activity.doorChimeRingtoneSpinner.getSelectedItemPosition())
                activity.doorChimeRingtoneSpinner.setSelection(deviceInfoResp.getRF433DCTracks());
            if(deviceInfoResp.isNotifyEnable() != activity.notifyEnableSwitch.isChecked())
                activity.notifyEnableSwitch.setChecked(deviceInfoResp.isNotifyEnable());
            if(deviceInfoResp.isMotionDetect() != activity.pirEnableSwitch.isChecked())
                activity.pirEnableSwitch.setChecked(deviceInfoResp.isMotionDetect());
            if(deviceInfoResp.isWhiteLightEnabled() != activity.nightModeSwitch.isChecked())
                activity.nightModeSwitch.setChecked(deviceInfoResp.isWhiteLightEnabled());
            if(deviceInfoResp.isBlueAndRedLightEnabled() != activity.statusLedSwitch.isChecked())
                activity.statusLedSwitch.setChecked(deviceInfoResp.isBlueAndRedLightEnabled());
            if(deviceInfoResp.getWifiWakeUpSwitch() != activity.remoteAccessSwitch.isChecked())
                activity.remoteAccessSwitch.setChecked(deviceInfoResp.getWifiWakeUpSwitch());
            // Once recordModeChanged is true, the device value no longer replaces the spinner
            // selection or recordModeIndex.
            if(!activity.recordModeChanged)
            {
                if(deviceInfoResp.getRecordMode() != activity.recordModeSpinner.getSelectedItemPosition())
                    activity.recordModeSpinner.setSelection(deviceInfoResp.getRecordMode());
                activity.recordModeIndex = deviceInfoResp.getRecordMode();
            }
            // When extended settings are supported, another request is sent and this case neither
            // sets settingsReady nor calls updateViews; otherwise it does both now.
            if(activity.p2pDev.isGetExtendSettingSupported())
                activity.p2pDev.getExtendSetting();
            else
            {
                activity.settingsReady = true;
                activity.updateViews();
            }
            break;

        case 72: // 'H'
            if(payload == null)
                return;
            // Any non-zero first byte turns notification on; only 0 turns it off.
            if(payload[0] == 0)
                activity.notifyEnableSwitch.setChecked(false);
            else
                activity.notifyEnableSwitch.setChecked(true);
            activity.updateViews();
            return;

        // Any reply with a payload triggers an immediate refresh.
        case 255:{
            if(payload == null)
                return;
            activity.sendDelayedRefresh(0);
            break;
        }

        case 257:
            if(payload == null)
                return;
            // Masking reads the byte as unsigned, so a raw -1 becomes 255, which is the busy value
            // checked next.
            int track = payload[0] & 0xff;
            if(track == 255)
            {
                // the door chime is busy: restore the previous selection and stop waiting
                activity.doorChimeRingtoneSpinner.setSelection(activity.doorChimeTrack);
                TipUtil.showToast(activity, activity.getText(R.string.toast_door_chime_busy).toString());
                activity.settingsReady = true;
                activity.commandPending = false;
                if(activity.tipDialog != null)
                    activity.tipDialog.dismiss();
                activity.tipShown = false;
                if(activity.retryTimer != null)
                {
                    activity.retryTimer.cancel();
                    activity.retryTimer = null;
                }
                return;
            }
            // A normal track is stored as doorChimeTrack, which is the position restored if a
            // later reply reports busy.
            activity.doorChimeTrack = track;
            activity.sendDelayedRefresh(0);
            break;

        // View password reply: a first byte of 0 with a known device counts as success; anything
        // else shows the failure toast.
        case 22:
            if(payload == null)
                return;
            if(payload[0] == 0 && activity.p2pDev != null)
            {
                // The new password goes first to the device object, then, encoded, to its
                // TabCameras row matched by the device's _id, and then to the cloud through
                // editDid when the controller is logged in.
                activity.p2pDev.setView_pwd(activity.pendingViewPassword);
                ContentValues values = new ContentValues();
                values.put("view_pwd", DatabaseHelper.encodeString(activity.pendingViewPassword));
                // A failure in the database or cloud step is printed and skipped, and the save
                // wait dialog is still shown.
                try
                {
                    DatabaseHelper.update(activity, "TabCameras", values, (int)activity.p2pDev.get_id());
                    JswOmgWebController webController = JswOmgWebController.getWebController(activity, activity.getString(R.string.config_cloud_server_domain));
                    if(webController.isLogined())
                    {
                        webController.setDid(activity.p2pDev.getDev_id1());
                        webController.setName(activity.p2pDev.getCam_name());
                        webController.setPassword(activity.p2pDev.getView_pwd());
                        webController.editDid();
                    }
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                // The non-cancelable wait dialog is stored in tipDialog, which case 257 can
                // dismiss.
                activity.tipDialog = new LoadingWaitDialog(activity, 1, Integer.valueOf(R.string.tips_save7), false);
                activity.tipDialog.setCancelable(false);
                activity.tipDialog.show();
            } else
            {
                TipUtil.showToast(activity, activity.getText(R.string.tips_fail_set_password).toString());
            }
            break;

         // Admin password reply: a first byte of 0 shows the same wait dialog as case 22, a
         // non-zero byte shows a failure toast, and a missing payload does nothing.
         case 50:
            if(payload != null)
            {
                if(payload[0] != 0)
                {
                    TipUtil.showToast(activity, activity.getText(R.string.tips_fail_set_admin_password).toString());
                } else
                {
                    activity.tipDialog = new LoadingWaitDialog(activity, 1, Integer.valueOf(R.string.tips_save7), false);
                    activity.tipDialog.setCancelable(false);
                    activity.tipDialog.show();
                }
            }
            break;
        }
    }

    final ActivityScSettingAdvanced activity;
}
