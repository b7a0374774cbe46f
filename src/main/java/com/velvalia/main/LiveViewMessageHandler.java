/*
 * Routes device messages to the live-view activity. Each msg.what code picks a branch that reads
 * the optional "data" byte array from the bundle, or arg1, arg2 or obj, and updates
 * ActivityLiveView fields and widgets. Connection codes in the 5000 range set the status text and
 * then call updateConnectionStatus. Other codes parse device replies with the SDK command classes
 * (arm, instant alarm, lighting, sensors) and reflect them in the UI. The activity's fields carry
 * state between messages: case 12 creates the instantAlarmCommand that case 214 needs, and case
 * 187 flips armed relative to its current value.
 */
package com.velvalia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.decoder.HwH264Decoder;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLGetOnetDevInfoResp;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSensorSetup;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_ArmSetting;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_InstantAlarm;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_LIGHTING_SETTING;

/**
 * As a Handler.Callback, returning true from handleMessage keeps the Handler from running its own
 * handleMessage for the same message.
 */
class LiveViewMessageHandler implements Handler.Callback {

    final ActivityLiveView liveView;

    LiveViewMessageHandler(ActivityLiveView lv) {
        this.liveView = lv;
    }

    @Override
    public boolean handleMessage(Message msg){
        // data stays null when the message has no bundle or no "data" entry. Each branch that
        // reads it decides for itself how to treat null.
        Bundle bd = msg.getData();
        byte[] data = null;
        if (bd != null)
            data = bd.getByteArray("data");

        switch (msg.what) {
            default:
                break;

            case 1:
                // Case 1 hands the spherical player's decode surface to the device, so decoded
                // video is drawn into that player.
                liveView.p2pDev.setSurface(liveView.sphericalPlayer.getVideoDecodeSurface());
                break;
            case 6: {
                // The lock-mode and camera-hub checks are independent, so a device that is both
                // gets the reset command and the hub list request.
                if (liveView.p2pDev.getParam().isSupportLockMode()){
                    liveView.sendResetCommand();
                }
                if (liveView.p2pDev.getParam().isCameraHub()){
                    liveView.hubCameraHelper.getHubCameraList();
                }

                break;
            }

            case 9: {
                if (data == null || data.length < 1) {
                    break;
                }
                // Only the first byte is used as the pan/tilt direction, and it is stored before
                // the arrow is redrawn from it.
                liveView.ptDirection = data[0];
                liveView.showPtDirectionArrow();
                break;
            }

            // Case 8 is accepted and does nothing.
            case 8: {

                break;
            }

            case 5212: {
                // A frame arrived, so the controls are enabled.
                liveView.setControlsEnabled(true);

                // The record button is enabled only for devices that support manual recording, and
                // only when p2pDev is set.
                if (liveView.p2pDev != null) {
                    if (liveView.p2pDev.getParam().isSupportRecordManually())
                        liveView.recordButton.setEnabled(true);
                }
                // The touch view is made visible only when software decoding is in use.
                if (!HwH264Decoder.isUseHardwareDecoer()) {
                    liveView.liveViewTouchView.setVisibility(View.VISIBLE);
                }
                break;
            }

            case 5213: {
                // Case 5213 disables the controls unless sensorEnabled is true, then updates the
                // status.
                if (liveView.sensorEnabled == false) {
                    liveView.setControlsEnabled(false);
                }
                liveView.updateConnectionStatus(msg.what);

                break;
            }

            case 5006: {
                P2PDev peerDev = (P2PDev)msg.obj;
                liveView.connectStatusView.setText(liveView.getText(R.string.info_connecting));

                // A pending intercom request is cleared and its button deselected whether or not a
                // peer device came with the message. ConnectPeerTask starts on a new thread only
                // when obj is non-null.
                if (liveView.intercomPending) {
                    if (peerDev != null) {
                        new Thread(new ConnectPeerTask(this, peerDev)).start();
                    }
                    liveView.intercomPending = false;
                    liveView.intercomBigButton.setSelected(false);
                }
                liveView.updateConnectionStatus(msg.what);

                break;
            }

            case 5005: {
                liveView.connectStatusView.setText(liveView.getText(R.string.info_connect_fail));
                liveView.updateConnectionStatus(msg.what);

                break;
            }

            case 5002: {
                // This branch checks connectStatusView for null before setting the no-network
                // text.
                if (liveView.connectStatusView != null) {
                    liveView.connectStatusView.setText(liveView.getText(R.string
                            .tips_no_network));
                }
                liveView.updateConnectionStatus(msg.what);

                break;
            }

            case 5003: {
                liveView.connectStatusView.setText(liveView.getText(R.string
                        .info_connect_wrong_did));
                liveView.updateConnectionStatus(msg.what);

                break;
            }

            case 5004: {
                liveView.connectStatusView.setText(liveView.getText(R.string
                        .info_connect_wrong_pwd));

                // For RVDP devices the wrong-password text is also shown as a long toast, in
                // addition to the status label.
                if (liveView.p2pDev.getParam().isRVDP()) {
                    Toast.makeText(liveView, liveView.getText(R.string
                            .info_connect_wrong_pwd), Toast.LENGTH_LONG).show();
                }

                liveView.updateConnectionStatus(msg.what);

                break;
            }

            case 5009: {
                // Case 5009 runs the connected setup and lighting control setup before the status
                // text changes to connected.
                liveView.onConnected();
                liveView.initLightingControls();

                liveView.connectStatusView.setText(liveView.getText(R.string.info_connected));
                liveView.updateConnectionStatus(msg.what);

                break;
            }

            case 5112: {
                int frameWidth = msg.arg1;
                int frameHeight = msg.arg2;
                // arg1 and arg2 are the frame width and height; a zero in either leaves the stored
                // size unchanged. The comparisons are strict: 1280x720 clears
                // lowBandwidthTriggered, while 640x480 leaves it as it is.
                if (frameWidth != 0 && frameHeight != 0) {
                    if (frameWidth > 640 && frameHeight > 480) {
                        liveView.lowBandwidthTriggered = false;
                    }
                    liveView.videoWidth = msg.arg1;
                    liveView.videoHeight = msg.arg2;
                    liveView.updateResolutionLabel();
                }
                break;
            }

            case 5113: {
                // The spinner is moved to the camera index in arg2 only when its current position
                // differs.
                if (liveView.cameraIndexSpinner != null && liveView.
                        cameraIndexSpinner.getSelectedItemPosition() != msg.arg2) {
                    liveView.cameraIndexSpinner.setSelection(msg.arg2);
                }

                break;
            }

            case 101: {
                // the device reports its connection slots as used up
                if (data != null && data.length >= 32
                        && new Ex_IOCTRLGetOnetDevInfoResp(data, 0).getUser_active() >= 3) {
                    liveView.disconnectDevice(liveView.p2pDev);
                    liveView.homePositionDialog = new CustomDialog(liveView);
                    liveView.homePositionDialog.setMessage(liveView.getText(R.string
                            .tips_connection_full));
                    liveView.homePositionDialog.setRightButton(liveView.getText(R.string.btn_ok),
                            new FinishClickListener(this));
                    liveView.homePositionDialog.setCanceledOnTouchOutside(false);
                    liveView.homePositionDialog.show2();
                }
                break;
            }

            case 5114:
            {
                int act = msg.arg2;
                // arg2 is stored as sdCardState even when there is no recording layout to update.
                liveView.sdCardState = act;
                if (liveView.recordingNowLayout == null) {
                    break;
                }
                switch (act)
                {
                    // State 0 hides the recording indicator. State 1 shows it when the device
                    // supports record-now or reports SD card capacity above 0. Any other state
                    // hides it.
                    case 0:
                    {
                        liveView.recordingNowLayout.setVisibility(View.INVISIBLE);
                        break;
                    }

                    case 1:
                    {
                        if (liveView.p2pDev == null)
                            break;

                        if (liveView.p2pDev.getParam().isSupportRecordNow()) {
                            liveView.recordingNowLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (liveView.p2pDev.getDeviceInfo().getTotalSDCardCapacity()> 0) {
                                liveView.recordingNowLayout.setVisibility(View.VISIBLE);
                            } else {
                                liveView.recordingNowLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    }

                    default:
                    {
                        liveView.recordingNowLayout.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                break;
            }

            case 187: {
                if (data != null) {
                    // When the password is authorized, armed is flipped rather than read from the
                    // reply, the icon is redrawn, and a showing homePositionDialog is dismissed.
                    // Otherwise a wrong-admin-password toast appears.
                    this.liveView.liveViewHelper.setArmSettingStatus(data);

                    if (this.liveView.liveViewHelper.isPasswordAuthorized()) {
                        this.liveView.armed = !this.liveView.armed;
                        this.liveView.updateArmIcon(this.liveView.armed, false);

                        if (this.liveView.homePositionDialog != null) {
                            if (this.liveView.homePositionDialog.isShowing()) {
                                this.liveView.homePositionDialog.dismiss();
                            }
                        }
                    } else {
                        TipUtil.showToast(liveView, this.liveView.getText(R.string
                                .toast_wrong_admin_passwd).toString());
                    }
                }
                break;
            }

            case 189: {
                Log.d(ActivityLiveView.TAG, "GET_ARM_RESP");
                // The arm row is shown, and armed is read from the reply, only when the helper
                // says this device shows the arm function.
                if (this.liveView.liveViewHelper.isShowArmFunction(this.liveView.p2pDev)) {
                    Ex_IOCTRL_ArmSetting armSettingCommand = new Ex_IOCTRL_ArmSetting();
                    armSettingCommand.setData(data);

                    this.liveView.armDisarmLayout.setVisibility(View.VISIBLE);
                    this.liveView.armed = armSettingCommand.isArmEnable();
                    this.liveView.updateArmIcon(this.liveView.armed, false);
                }
                break;
            }

            case 12: {
                if (data != null) {
                    // instantAlarmCommand is created here once and reused, so case 214 does
                    // nothing until a case 12 message with data has arrived.
                    if (this.liveView.instantAlarmCommand == null) {
                        this.liveView.instantAlarmCommand = new Ex_IOCTRL_InstantAlarm();
                    }
                    this.liveView.instantAlarmCommand.setData_BeNotified(data);

                    // Activated alarms toast either alarming or released. Otherwise, event type
                    // 176 on a camera hub, for the camera index now shown, displays the
                    // broken-link image with that camera's model name.
                    if (this.liveView.instantAlarmCommand.isActivated()) {
                        if (this.liveView.instantAlarmCommand.isAlarming()) {
                            TipUtil.showToast(liveView, this.liveView.getString(R.string.txtInstantAlarm));
                        } else {
                            TipUtil.showToast(liveView, this.liveView.getString(R.string.txtReleaseAlarm));
                        }
                    } else {
                        if (this.liveView.instantAlarmCommand.getEventType() == 176) {
                            if (this.liveView.p2pDev.getParam().isCameraHub() && (this
                                    .liveView.currentIndex == this.liveView.instantAlarmCommand
                                    .getCamIndex())) {
                                if (this.liveView.hubCameraHelper != null) {
                                    String name = this.liveView.hubCameraHelper
                                            .getCameraDeviceInfo(this.liveView.currentIndex).getDeviceModel();
                                    this.liveView.showBrokenLinkImage(name);
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 214: {
                if (data != null && this.liveView.instantAlarmCommand != null) {
                    this.liveView.instantAlarmCommand.setData(data);

                    // Case 214 toggles the alarm: a reply saying it is alarming sends the stop
                    // command, otherwise the start command, and the toast names the new state.
                    if (this.liveView.instantAlarmCommand.isAlarming()) {
                        this.liveView.p2pDev.sendIOCtrl_InstantAlarm(this.liveView.instantAlarmCommand.setStop());
                        TipUtil.showToast(liveView, this.liveView.getString(R.string.txtReleaseAlarm));
                    } else {
                        this.liveView.p2pDev.sendIOCtrl_InstantAlarm(this.liveView.instantAlarmCommand.setStart());
                        TipUtil.showToast(liveView, this.liveView.getString(R.string.txtInstantAlarm));
                    }
                }
                break;
            }

            case 143: {
                if (data == null || data.length < 3) {
                    break;
                }
                // The third byte decides the toast: 0 means rejected and 1 means granted. Other
                // values, or messages shorter than 3 bytes, show nothing.
                if (data[2] == 0) {
                    Toast.makeText(this.liveView, R.string.toast_rvdp_door_lock_action_rejected, Toast.LENGTH_SHORT)
                            .show();
                } else if (data[2] == 1) {
                    Toast.makeText(this.liveView, R.string.toast_rvdp_door_lock_action_granted, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }

            case 157: {
                this.liveView.setLockMode(data);
                break;
            }

            case 539: {
                if (data != null){
                    // Case 539 builds a fresh lighting command for each message. Its dimmer level
                    // drives the seek arc and, together with the mode, the lighting drawable.
                    this.liveView.wkLightingCommand = new Ex_IOCTRL_LIGHTING_SETTING();
                    this.liveView.wkLightingCommand.setData(data);
                    int level = this.liveView.wkLightingCommand.getDimmer();

                    if (this.liveView.seekArc != null) {
                         this.liveView.seekArc.setProgress(level);
                    }
                    this.liveView.updateLightingDrawable(this.liveView.wkLightingCommand.getMode(), level);
                }
                break;
            }

            case Ex_IOCTRLSensorSetup.GET_RF_DEVICE_LIST_RESP: {
                if (data != null) {
                    Ex_IOCTRLSensorSetup sensorSetup = new Ex_IOCTRLSensorSetup();
                    // sensorList is replaced by the positions parsed from the reply.
                    this.liveView.sensorList = sensorSetup.getStoredPositionList(data);
                    Log.d(ActivityLiveView.TAG, "GET_RF_DEVICE_LIST_RESP:" + ", data length:" + data.length + " list size:" + this.liveView.sensorList.size());
                }
                break;
            }

            case 211: {
                if (data != null) {
                    // Case 211 reuses the existing lightingCommand, and the brightness is mirrored
                    // to both the volume bar and the seek arc.
                    this.liveView.lightingCommand.setData(data);
                    int level = this.liveView.lightingCommand.getBrightness();
                    if (this.liveView.volumeSeekBar != null) {
                        this.liveView.volumeSeekBar.setProgress(level);
                    }

                    if (this.liveView.seekArc != null) {
                        this.liveView.seekArc.setProgress(level);
                    }
                    this.liveView.updateLightingDrawable(this.liveView.lightingCommand.getStatus(), level);
                }
                break;
            }

            case 193: {
                this.liveView.lightSwitchCommand.setData(data);

                if (data != null) {
                    // The light counts as on only when the reported status equals 1.
                    this.liveView.lightOn = this.liveView.lightSwitchCommand.getLightStatus() == 1;
                    this.liveView.updateLightIcon();
                    DebugName.Debug(DebugName.LIGHT_SWITCH, "EXTERN_GPIO_CTRL_RESP", "ActivityLiveView bLightTurnOn ="
                            + this.liveView.lightOn);
                }
                break;
            }

            case 5111: {
                // arg1 is the active channel count and arg2 the connection type. Both labels are
                // refreshed before the status update.
                this.liveView.activeChannelCount = msg.arg1;
                this.liveView.connectionType = msg.arg2;
                this.liveView.updateResolutionLabel();
                this.liveView.updateSessionInfo();
                this.liveView.updateConnectionStatus(msg.what);

                break;
            }

            case 5115: {
                // Case 5115 counts one received frame.
                this.liveView.incrementFrameCount();

                break;
            }
        }
        // Every code, including unknown ones, is reported as handled.
        return true;
    }
}
