/*
 * Requests, caches and changes one camera's advanced settings over IO control. The constructor
 * registers this object with the device and wraps a HubCameraHelper whose list and firmware
 * answers go to the two abstract callbacks; finishHelper undoes both. onRecvIOCtrlData keeps a
 * copy of every non-null reply in replies, and change patches the cached copy and sends it as the
 * set request, so a setting should be fetched before it is changed. Arm state enters through
 * setArmSettingData, not the receive path, and an upgrade goes through Send_Firmware_Image,
 * Send_Firmware_Finish and a reboot request.
 */
package com.lorsatec.sdk.activity.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.lorsatec.sdk.database.AutoLoginPreferenceHelper;
import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLMultiDeviceGetNewFwInfo;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_LIGHTING;
import com.lorsatec.sdk.p2p.device.extend.Ex_schedule;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraList;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.HubCameraHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Advanced settings of one camera. A setting with a get reply N is changed by sending 0x7000+N
 * with N's payload changed (the camera keeps it and answers N). Hub sub-camera lists arrive
 * through onHubCameraGetSubCamera; the camera's cloud binding goes to the context, an
 * OnSettingAdvancedHelperListener, on the main thread.
 */
public abstract class SettingAdvancedHelper implements IRecvIOCtrlListener {
    /**
     * E.g. reply 26 is changed with request 0x7000 + 26 = 0x701A.
     */
    static final int SET_BASE = 0x7000;
    /** Reboot: [0] 0 plain, 1 firmware upgrade, 2 firmware upgrade of sub-camera [1]. */
    static final int IOCTRL_REBOOT = 0x7F60;
    /** Firmware upload done: LE32 size @0, MD5 hex @4; the camera answers 86. */
    static final int IOCTRL_FIRMWARE_FINISH = 0x7F61;
    /** Cloud binding: get 0x7F62, set 0x7F64 ([0] reserve event, [1] overwrite); reply 0x7F63 also has status[32] @4, expire[32] @36. */
    static final int IOCTRL_GET_CLOUD_BINDING = 0x7F62, IOCTRL_CLOUD_BINDING_RESP = 0x7F63, IOCTRL_SET_CLOUD_BINDING = 0x7F64;

    public interface OnSettingAdvancedHelperListener {
        void getCloudStorageStatus(String status, String expire, int reserveEvent, boolean overwrite);
    }

    private final P2PDev dev;
    private final Context context;
    private final HubCameraHelper hub;
    /**
     * Holds both received replies and what change sent; guarded by its own monitor, since replies
     * come in on the device's callback while changes come from callers.
     */
    private final Map<Integer, byte[]> replies = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the hub callback sets it and getSubCameraNameByIndex may read it on another
     * thread.
     */
    private volatile boolean hasHubList;
    private byte[] armSetting = new byte[3];
    /**
     * Only its length is used here, to bound the reported reserve index; it is empty until
     * setReserveEventArray is called.
     */
    private String[] reserveEvents = new String[0];

    public SettingAdvancedHelper(P2PDev dev, Context context) {
        this.dev = dev;
        this.context = context;
        hub = new HubCameraHelper(dev) {
            @Override
            public void getSubCameraDataResponse(List<Ex_IOCTRLRemoteCameraList.MultiDeviceInfo> list) {
                hasHubList = true;
                onHubCameraGetSubCamera(list);
            }

            @Override
            public void getSubCameraNewFirmwareInfo(Ex_IOCTRLMultiDeviceGetNewFwInfo info) {
                onHubCameraGetSubCameraNewFwInfo(info);
            }
        };
        // Registered from construction on, so replies are cached even before a fetch is sent here.
        dev.regRecvIOCtrlListener(this);
    }

    public abstract void onHubCameraGetSubCamera(List<Ex_IOCTRLRemoteCameraList.MultiDeviceInfo> list);

    public abstract void onHubCameraGetSubCameraNewFwInfo(Ex_IOCTRLMultiDeviceGetNewFwInfo info);

    @Override
    public void onRecvIOCtrlData(int type, Object obj, byte[] data) {
        if (data == null) {
            return;
        }
        synchronized (replies) {
            // Stored as a copy, not as the array the device passed in.
            replies.put(type, data.clone());
        }
        // 68 bytes covers expire at 36..67; shorter cloud replies are cached but not reported.
        if (type == IOCTRL_CLOUD_BINDING_RESP && data.length >= 68 && context instanceof OnSettingAdvancedHelperListener) {
            // E.g. data[0]=5 with 3 labels gives 2; with no labels the upper bound is -1 and max
            // yields 0.
            final int reserve = Math.max(0, Math.min(data[0], reserveEvents.length - 1));
            final boolean overwrite = data[1] != 0;
            final String status = Packet.byteArrayToString(data, 4, 32).trim(), expire = Packet.byteArrayToString(data, 36, 32).trim();
            // Posted to the main thread with the values already decoded.
            mainHandler.post(() -> ((OnSettingAdvancedHelperListener) context).getCloudStorageStatus(status, expire, reserve, overwrite));
        }
    }

    private void send(int type, byte[] data) {
        dev.sendIOCtrl_outer(type, data, data.length);
    }

    /**
     * Sends reply type's last payload (at least len bytes) with value written at offset. What is
     * sent becomes that reply's last payload, so a second change before the answer keeps the first.
     */
    private void change(int replyType, int len, int offset, byte... value) {
        byte[] d;
        synchronized (replies) {
            byte[] last = replies.get(replyType);
            // Length is the larger of len and the cached length, so with no reply cached,
            // updateVideoFlip(2) sends 8 bytes {0,2,0,0,0,0,0,0}.
            d = new byte[Math.max(len, last == null ? 0 : last.length)];
            if (last != null) {
                System.arraycopy(last, 0, d, 0, last.length);
            }
            // offset plus the value length must fit in d, else arraycopy throws.
            System.arraycopy(value, 0, d, offset, value.length);
            replies.put(replyType, d.clone());
        }
        send(SET_BASE + replyType, d);
    }

    public void finishHelper() {
        hub.finishHelper();
        dev.unregRecvIOCtrlListener(this);
    }

    public void getDeviceInfoFromRemoteSite() {
        send(5, new byte[4]);
    }

    public String getIPCAMName(byte[] data) {
        // The name is the trimmed text after byte 16; a payload of 16 bytes or fewer gives an
        // empty name.
        return data.length > 16 ? Packet.byteArrayToString(data, 16, data.length - 16).trim() : "";
    }

    public void fetchTimeZone() {
        send(56, new byte[8]);
    }

    /** Reply 57 layout: UTC offset text @0 (up to 14 bytes), [14] daylight saving. */
    public void updateTimeZone(String timeZone, boolean daylightSaving) {
        // Sent directly, not through change, so cached reply 57 bytes are not carried over and
        // byte 15 is zero; e.g. "GMT+08:00" fills bytes 0..8.
        byte[] d = new byte[16];
        byte[] tz = timeZone.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(tz, 0, d, 0, Math.min(tz.length, 14));
        d[14] = (byte) (daylightSaving ? 1 : 0);
        send(SET_BASE + 57, d);
    }

    public void fetchVideoSetting() {
        // updateVideoFlip and updateEnvironmentMode patch cached reply 26, and updateVideoBright
        // patches reply 129, so those replies should arrive before a change to keep the camera's
        // other bytes.
        send(25, new byte[8]);
        send(128, new byte[8]);
    }

    public void updateVideoFlip(int position) {
        change(26, 8, 1, (byte) position);
    }

    public void updateEnvironmentMode(int position) {
        change(26, 8, 2, (byte) position);
    }

    public void updateVideoBright(int position) {
        change(129, 8, 0, (byte) position);
    }

    /** Day/night mode packs both sensitivities as day + night * 1000 (reply 78); else the sensitivity of reply 34. */
    public void updateMotionDetection(boolean dayNight, int value) {
        if (dayNight) {
            // E.g. 40070 gives day 70 in byte 0 and night 40 in byte 1.
            change(78, 8, 0, (byte) (value % 1000), (byte) (value / 1000));
        } else {
            // Little-endian over four bytes, e.g. 300 becomes 2C 01 00 00.
            change(34, 8, 0, (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24));
        }
    }

    public void getDetectModeLevel() {
        send(77, new byte[8]);
    }

    /** The bars show 100 minus the camera's sensitivity. */
    public void setDetectModeLevel(SeekBar day, SeekBar night) {
        // E.g. bars at 30 and 80 write 70 and 20 into bytes 0 and 1 of reply 78, the same bytes
        // the day/night branch of updateMotionDetection writes.
        change(78, 8, 0, (byte) (100 - day.getProgress()), (byte) (100 - night.getProgress()));
    }

    public void getArmSettingStatus() {
        // The reply is only cached in replies; isArmEnabled and the siren getters change only when
        // setArmSettingData is called.
        MainHelper.requestArmSetting(dev);
    }

    public void setArmSettingData(byte[] data) {
        // Shorter payloads are ignored so that the three indexed reads below stay in range.
        if (data.length >= 3) {
            armSetting = data.clone();
        }
    }

    public boolean isArmEnabled() {
        return armSetting[0] != 0;
    }

    public int getSirenVolumePosition() {
        return armSetting[1];
    }

    public int getSirenDuringPosition() {
        return armSetting[2];
    }

    /** Sent in the admin session of this screen, so without a password. */
    public void changeSirenSetting(int volume, int duration) {
        // Keeps the current arm flag and changes only volume and duration; the empty password
        // leaves bytes 8..39 zero.
        send(MainHelper.IOCTRL_SET_ARM_REQ, LiveViewHelper.armRequest(isArmEnabled(), volume, duration, ""));
    }

    public void fetchRVDPSwitchStatus() {
        send(156, new byte[8]);
    }

    public void setOutdoorbellEnable(boolean enable) {
        // Only byte 1 carries the switch, and the request is sent as is, not built on a cached
        // reply.
        byte[] d = new byte[8];
        d[1] = (byte) (enable ? 1 : 0);
        send(159, d);
    }

    public void updateTimeSchedule(Ex_schedule on, Ex_schedule off, Ex_IOCTRL_LIGHTING lighting) {
        // Changes the caller's lighting object before its bytes are sent.
        lighting.setSchedule(on, off);
        dev.sendIOCtrl_LightingControl(lighting.getBytes());
    }

    public void setReserveEventArray(String[] events) {
        reserveEvents = events;
    }

    public void getCloudBindingSetting() {
        send(IOCTRL_GET_CLOUD_BINDING, new byte[8]);
    }

    public void setCloudBindingSetting(int reserveEvent, boolean overwrite) {
        send(IOCTRL_SET_CLOUD_BINDING, new byte[]{(byte) reserveEvent, (byte) (overwrite ? 1 : 0), 0, 0, 0, 0, 0, 0});
    }

    public boolean isSupportCloud(String packageName, String model, String did, boolean deviceSupportsCloud) {
        return deviceSupportsCloud;
    }

    public boolean isSupportEmailSnapshotAttachment(boolean customized) {
        // Needs both the customized flag and the camera's email capability.
        return customized && dev.getParam().isSupportEmailSetting();
    }

    /** OV-series cameras require the security code rule. */
    public boolean isSupportPasswordJudgment(String did) {
        return P2PDev.checkOvSerial(did);
    }

    /** Changes the view password (reply 22); returns the new password to store on success. */
    public String setDevicePassword(String oldPassword, String newPassword, String current) {
        byte[] d = new byte[64];
        byte[] o = oldPassword.getBytes(StandardCharsets.UTF_8), n = newPassword.getBytes(StandardCharsets.UTF_8);
        // Each password is cut to 31 bytes in its 32-byte field, old at 0 and new at 32, so a zero
        // byte always ends it.
        System.arraycopy(o, 0, d, 0, Math.min(o.length, 31));
        System.arraycopy(n, 0, d, 32, Math.min(n.length, 31));
        send(21, d);
        // Returned right after sending, without waiting for reply 22.
        return newPassword;
    }

    public void setAdminPassword(String oldPassword, String newPassword) {
        dev.setAdminPassword(oldPassword, newPassword);
    }

    public boolean getFlagAutoLoginStatus(Context context, String did) {
        return AutoLoginPreferenceHelper.getFlagAutoLoginStatus(context, did);
    }

    public void cancelAutoLogin(Context context, String did) {
        AutoLoginPreferenceHelper.clear(context, did);
    }

    public void rebootSystem() {
        send(IOCTRL_REBOOT, new byte[8]);
    }

    public void rebootSystemFwUpgrade() {
        send(IOCTRL_REBOOT, new byte[]{1, 0, 0, 0, 0, 0, 0, 0});
    }

    public void rebootSystemFwUpgradeSubCamera(int channel) {
        send(IOCTRL_REBOOT, new byte[]{2, (byte) channel, 0, 0, 0, 0, 0, 0});
    }

    /** Uploads the image announced with request 85, in chunks of 1004 bytes. */
    public void Send_Firmware_Image(byte[] image) {
        // E.g. a 2500-byte image goes as chunks 0, 1 and 2 of 1004, 1004 and 492 bytes.
        for (int at = 0, index = 0; at < image.length; at += 1004) {
            int len = Math.min(1004, image.length - at);
            byte[] chunk = new byte[len];
            System.arraycopy(image, at, chunk, 0, len);
            // A negative result stops the upload at that chunk, and the method returns normally
            // either way.
            if (dev.sendFirmwareFile(index++, chunk, len, 150) < 0) {
                return;
            }
        }
    }

    public void Send_Firmware_Finish(int size, String md5) {
        byte[] d = new byte[40];
        // The size is written little-endian, e.g. 70000 (0x11170) gives 70 11 01 00.
        d[0] = (byte) size;
        d[1] = (byte) (size >> 8);
        d[2] = (byte) (size >> 16);
        d[3] = (byte) (size >> 24);
        byte[] m = md5.getBytes(StandardCharsets.US_ASCII);
        // A 32-character hex digest fills bytes 4..35; bytes 36..39 stay zero.
        System.arraycopy(m, 0, d, 4, Math.min(m.length, 32));
        send(IOCTRL_FIRMWARE_FINISH, d);
    }

    public void getHubCameraList() {
        hub.getHubCameraList();
    }

    public String getSubCameraNameByIndex(int index) {
        // Empty before the hub list arrives or when the index has no entry.
        Ex_IOCTRLRemoteCameraList.MultiDeviceInfo info = hasHubList ? hub.getSubCameraDeviceInfoByIndex(index) : null;
        return info == null ? "" : info.getDeviceName();
    }
}
