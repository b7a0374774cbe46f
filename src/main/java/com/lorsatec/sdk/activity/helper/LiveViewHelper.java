/*
 * Sends one camera's arm and hub-battery requests and listens for their replies. Each request
 * method sets a pending flag, registers this object with the device and then sends;
 * onRecvIOCtrlData clears the matching flag and unregisters once neither flag is pending. The arm
 * reply 189 is cached whole, so setArmSetting can resend its siren volume and duration unchanged.
 * Whether an arm change succeeded is recorded only when setArmSettingStatus is given the reply
 * payload.
 */
package com.lorsatec.sdk.activity.helper;

import android.content.Context;

import com.lorsatec.sdk.database.AutoLoginPreferenceHelper;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.nio.charset.StandardCharsets;

/**
 * Live view of one camera: arm/disarm with the admin password, and the battery of a hub's
 * sub-cameras (reported to the context, an OnLiveViewHelperListener).
 */
public class LiveViewHelper implements IRecvIOCtrlListener {
    /** Hub sub-camera battery: request [0] channel; reply [0] channel, [1] on external power, [2] percent. */
    static final int MULTI_DEVICE_GET_BATTERY = 0xA006;

    public interface OnLiveViewHelperListener {
        void updateCameraBattery(int index, boolean charge, int percent);
    }

    private final Context context;
    private final P2PDev dev;
    /**
     * Zeroed until a reply arrives, so calling setArmSetting before that sends siren volume and
     * duration 0.
     */
    private byte[] armSetting = new byte[3];
    private boolean passwordAuthorized;
    private boolean armPending, batteryPending;

    public LiveViewHelper(Context context, P2PDev dev) {
        this.context = context;
        this.dev = dev;
    }

    static byte[] armRequest(boolean arm, int sirenVolume, int sirenDuration, String adminPassword) {
        byte[] b = new byte[40];
        b[0] = (byte) (arm ? 1 : 0);
        b[1] = (byte) sirenVolume;
        b[2] = (byte) sirenDuration;
        byte[] pwd = adminPassword == null ? new byte[0] : adminPassword.getBytes(StandardCharsets.UTF_8);
        // The password goes at offset 8, cut to 32 bytes; a null password leaves those bytes zero.
        System.arraycopy(pwd, 0, b, 8, Math.min(pwd.length, 32));
        return b;
    }

    static void requestBattery(P2PDev dev, int channel) {
        byte[] b = new byte[16];
        b[0] = (byte) channel;
        dev.sendIOCtrl_outer(MULTI_DEVICE_GET_BATTERY, b, b.length);
    }

    /** Listens to the camera only while a reply is awaited, as the app never releases this helper. */
    @Override
    public synchronized void onRecvIOCtrlData(int type, Object obj, byte[] data) {
        // A short or null payload is ignored and keeps the arm request pending.
        if (type == 189 && data != null && data.length >= 3) {
            armSetting = data.clone();
            armPending = false;
        } else if (type == MULTI_DEVICE_GET_BATTERY && data != null && data.length >= 3) {
            batteryPending = false;
            // Sent only if the context implements the listener; the mask maps the percent byte to
            // 0..255, e.g. 0x64 gives 100.
            if (context instanceof OnLiveViewHelperListener) {
                ((OnLiveViewHelperListener) context).updateCameraBattery(data[0], data[1] != 0, data[2] & 0xff);
            }
        }
        // Runs after any reply type, so the listener drops as soon as nothing is pending.
        if (!armPending && !batteryPending) {
            dev.unregRecvIOCtrlListener(this);
        }
    }

    public boolean isShowArmFunction(P2PDev dev) {
        return MainHelper.showArm(context, dev);
    }

    public synchronized void getArmSettingStatus() {
        // The flag is set and the listener registered before sending, under the same lock as
        // onRecvIOCtrlData, so the reply can't be handled before the flag is up.
        armPending = true;
        dev.regRecvIOCtrlListener(this);
        MainHelper.requestArmSetting(dev);
    }

    /** Arms or disarms the camera; the reply (187) tells whether the admin password was right. */
    public void setArmSetting(boolean arm, String adminPassword) {
        // Volume and duration come from the last arm reply, so fetch it first to keep the camera's
        // siren settings.
        byte[] b = armRequest(arm, armSetting[1], armSetting[2], adminPassword);
        dev.sendIOCtrl_outer(MainHelper.IOCTRL_SET_ARM_REQ, b, b.length);
    }

    public void setArmSettingStatus(byte[] data) {
        // Status 0 in the first byte means authorized; an empty payload counts as refused.
        passwordAuthorized = data.length > 0 && data[0] == 0;
    }

    public boolean isPasswordAuthorized() {
        return passwordAuthorized;
    }

    public synchronized void getRemoteCameraBatteryInfo(int index) {
        // One flag covers all channels, so the first battery reply clears it even while another
        // channel's request is still out.
        batteryPending = true;
        dev.regRecvIOCtrlListener(this);
        requestBattery(dev, index);
    }

    public boolean getFlagAutoLoginStatus(Context context, String did) {
        return AutoLoginPreferenceHelper.getFlagAutoLoginStatus(context, did);
    }

    public String getAdminPassword(Context context, String did) {
        return AutoLoginPreferenceHelper.getAdminPassword(context, did);
    }
}
