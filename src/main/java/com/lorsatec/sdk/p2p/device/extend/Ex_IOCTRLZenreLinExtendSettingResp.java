/*
 * Decodes the OV-series extended-settings block into nested holders, and encodes system, camera
 * and trigger records back into request payloads. setData walks fixed offsets from a caller-given
 * start and hands each record to a static read method that builds a fresh object. References taken
 * from the system, camera and trigger getters therefore go stale after a later setData, while the
 * wifi and module holders are final and updated in place. The static parse methods take holder
 * objects, so they accept what the getters return. Alarm flags pack four booleans into bits 0-3 of
 * a byte in both directions.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * OV-series extended settings (resp 235, 51 bytes): [0] Wi-Fi rssi (signed), system record @1 (7),
 * [8] module status, day camera @9 (3), night camera @12 (3), PIR trigger @15 (12), doorbell trigger @27 (12),
 * wake-button trigger @39 (12).
 * System record (req 236): hardware version LE32 (major in the high byte), battery %, time format,
 * alarm flags (bit 0 enable, 1 low battery, 2 SD error, 3 SD low).
 * Camera record (req 226 = day + night): contrast, brightness, saturation.
 * Trigger record (req 228 PIR / 230 doorbell / 232 wake button): enable, capture, volume, sensitivity,
 * LE16 capture delay, LE16 reset time, lcd, track, push alarm flags, module alarm flags
 * (alarm flags: bit 0 enable, 1 doorbell, 2 file done, 3 PIR).
 */
public class Ex_IOCTRLZenreLinExtendSettingResp {
    /**
     * Byte length of a system record: an LE32 hardware version plus three single bytes.
     * parseSystemSetting emits exactly this many.
     */
    static final int LEN_SYSTEM = 7;
    /**
     * Byte length of one trigger record. The three trigger records start at offsets 15, 27 and 39,
     * each 12 apart.
     */
    static final int LEN_TRIGGER = 12;
    private final WifiSetting wifiSetting = new WifiSetting();
    private final ModuleSetting moduleSetting = new ModuleSetting();
    private SystemSetting systemSetting = new SystemSetting();
    private CameraSetting dayCameraSetting = new CameraSetting();
    private CameraSetting nightCameraSetting = new CameraSetting();
    private TriggerSetting pirSetting = new TriggerSetting();
    private TriggerSetting doorbellSetting = new TriggerSetting();
    private TriggerSetting wakeButtonSetting = new TriggerSetting();

    /**
     * Needs at least offset + 51 bytes, because the last trigger record ends at offset 39 + 12.
     */
    public void setData(byte[] data, int offset) {
        // Kept signed, so an rssi byte of 0xC4 reads as -60 rather than 196.
        wifiSetting.rssi = data[offset];
        systemSetting = SystemSetting.read(data, offset + 1);
        moduleSetting.status = data[offset + 8] & 0xff;
        dayCameraSetting = CameraSetting.read(data, offset + 9);
        nightCameraSetting = CameraSetting.read(data, offset + 12);
        pirSetting = TriggerSetting.read(data, offset + 15);
        doorbellSetting = TriggerSetting.read(data, offset + 27);
        wakeButtonSetting = TriggerSetting.read(data, offset + 39);
    }

    /**
     * Inverse of SystemSetting.read: the hardware version as LE32, then battery, time format and
     * alarm bits. Battery and time format above 255 are truncated to their low byte.
     */
    public static byte[] parseSystemSetting(SystemSetting s) {
        byte[] b = new byte[LEN_SYSTEM];
        System.arraycopy(Packet.intToByteArray_Little(s.hardwareVersion), 0, b, 0, 4);
        b[4] = (byte) s.batteryLevel;
        b[5] = (byte) s.timeFormat;
        b[6] = s.alarm.toByte();
        return b;
    }

    /**
     * Six bytes, day then night, matching the two camera records at offsets 9 and 12 of the
     * response.
     */
    public static byte[] parseCameraSetting(CameraSetting day, CameraSetting night) {
        return new byte[]{(byte) day.contrast, (byte) day.brightness, (byte) day.saturation,
                (byte) night.contrast, (byte) night.brightness, (byte) night.saturation};
    }

    /**
     * Inverse of TriggerSetting.read. Delay and reset times are cast to short, so only their low
     * 16 bits are sent; for example, 70000 becomes 4464.
     */
    public static byte[] parseTriggerSetting(TriggerSetting t) {
        byte[] b = new byte[LEN_TRIGGER];
        b[0] = (byte) (t.enable ? 1 : 0);
        b[1] = (byte) (t.enableCapture ? 1 : 0);
        b[2] = (byte) t.volume;
        b[3] = (byte) t.sensitivity;
        System.arraycopy(Packet.shortToByteArray_Little((short) t.delayCaptureTime), 0, b, 4, 2);
        System.arraycopy(Packet.shortToByteArray_Little((short) t.resetTime), 0, b, 6, 2);
        b[8] = (byte) (t.lcd ? 1 : 0);
        b[9] = (byte) t.track;
        b[10] = t.pushAlarm.toByte();
        b[11] = t.moduleAlarm.toByte();
        return b;
    }

    public WifiSetting getWifiSetting() {
        return wifiSetting;
    }

    public ModuleSetting getModuleSetting() {
        return moduleSetting;
    }

    public SystemSetting getSystemSetting() {
        return systemSetting;
    }

    public CameraSetting getDayCameraSetting() {
        return dayCameraSetting;
    }

    public CameraSetting getNightCameraSetting() {
        return nightCameraSetting;
    }

    public TriggerSetting getPirSetting() {
        return pirSetting;
    }

    public TriggerSetting getDoorbellSetting() {
        return doorbellSetting;
    }

    public TriggerSetting getWakeButtonSetting() {
        return wakeButtonSetting;
    }

    public static class WifiSetting {
        public int rssi;
    }

    public static class ModuleSetting {
        public int status;
    }

    /**
     * Bit layout shared by the push and module alarm bytes of a trigger record. toByte and set are
     * inverses over bits 0-3.
     */
    public static class AlarmFlags {
        public boolean enable;
        public boolean doorbell;
        public boolean fileDone;
        public boolean pir;

        byte toByte() {
            return (byte) ((enable ? 1 : 0) | (doorbell ? 2 : 0) | (fileDone ? 4 : 0) | (pir ? 8 : 0));
        }

        /**
         * Bits above 3 are ignored. A negative byte widened to int keeps its low bits, so 0x8F
         * still sets all four flags.
         */
        void set(int b) {
            enable = (b & 1) != 0;
            doorbell = (b & 2) != 0;
            fileDone = (b & 4) != 0;
            pir = (b & 8) != 0;
        }
    }

    /**
     * Same bit order as AlarmFlags, but this class has only toByte; SystemSetting.read decodes the
     * bits inline.
     */
    public static class SystemAlarm {
        public boolean enable;
        public boolean lowBattery;
        public boolean sdError;
        public boolean sdLow;

        byte toByte() {
            return (byte) ((enable ? 1 : 0) | (lowBattery ? 2 : 0) | (sdError ? 4 : 0) | (sdLow ? 8 : 0));
        }
    }

    public static class SystemSetting {
        public int batteryLevel;
        public int timeFormat;
        public final SystemAlarm alarm = new SystemAlarm();
        /**
         * Package-private, so outside code reads it only through getHardwardVersion.
         * parseSystemSetting sends whatever read stored, which is 0 for a newly constructed
         * SystemSetting.
         */
        int hardwareVersion;

        /**
         * Reads LEN_SYSTEM bytes starting at the given position and returns a new object.
         */
        static SystemSetting read(byte[] b, int at) {
            SystemSetting s = new SystemSetting();
            s.hardwareVersion = Packet.byteArrayToInt_Little(b, at);
            s.batteryLevel = b[at + 4] & 0xff;
            s.timeFormat = b[at + 5] & 0xff;
            int f = b[at + 6];
            s.alarm.enable = (f & 1) != 0;
            s.alarm.lowBattery = (f & 2) != 0;
            s.alarm.sdError = (f & 4) != 0;
            s.alarm.sdLow = (f & 8) != 0;
            return s;
        }

        /**
         * Formats the stored LE32 through Packet.getVersion_big; per the class comment, the major
         * part sits in the high byte.
         */
        public String getHardwardVersion() {
            return Packet.getVersion_big(hardwareVersion);
        }
    }

    public static class CameraSetting {
        public int contrast;
        public int brightness;
        public int saturation;

        /**
         * Three unsigned bytes read from the given position; setData calls this at offsets 9 and
         * 12.
         */
        static CameraSetting read(byte[] b, int at) {
            CameraSetting s = new CameraSetting();
            s.contrast = b[at] & 0xff;
            s.brightness = b[at + 1] & 0xff;
            s.saturation = b[at + 2] & 0xff;
            return s;
        }
    }

    /**
     * One trigger record. read and parseTriggerSetting use the same LEN_TRIGGER layout in the same
     * byte order.
     */
    public static class TriggerSetting {
        public boolean enable;
        public boolean enableCapture;
        public int volume;
        public int sensitivity;
        public int delayCaptureTime;
        public int resetTime;
        public boolean lcd;
        public int track;
        /**
         * Final and reachable only through getters, so callers change flags in place instead of
         * replacing the holder.
         */
        private final AlarmFlags pushAlarm = new AlarmFlags();
        private final AlarmFlags moduleAlarm = new AlarmFlags();

        static TriggerSetting read(byte[] b, int at) {
            TriggerSetting t = new TriggerSetting();
            t.enable = b[at] != 0;
            t.enableCapture = b[at + 1] != 0;
            t.volume = b[at + 2] & 0xff;
            t.sensitivity = b[at + 3] & 0xff;
            // Masking with 0xffff keeps the LE16 value unsigned, so the bytes FF FF give 65535
            // instead of -1.
            t.delayCaptureTime = Packet.byteArrayToShort_Little(b, at + 4) & 0xffff;
            t.resetTime = Packet.byteArrayToShort_Little(b, at + 6) & 0xffff;
            t.lcd = b[at + 8] != 0;
            t.track = b[at + 9] & 0xff;
            t.pushAlarm.set(b[at + 10]);
            t.moduleAlarm.set(b[at + 11]);
            return t;
        }

        public AlarmFlags getPushAlarm() {
            return pushAlarm;
        }

        public AlarmFlags getModuleAlarm() {
            return moduleAlarm;
        }
    }
}
