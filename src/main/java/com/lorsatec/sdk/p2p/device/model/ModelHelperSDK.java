/*
 * Turns a camera model string into a numeric model code and a 64-bit capability mask. Each query
 * method then tests that mask. parseModel must run before the queries to set a family; until it
 * does, or when no prefix matches, the object answers as model 1 with the PLAIN set. Each feature
 * is one bit, families are bit unions in a table, and the is/get methods only test bits or derive
 * small counts from them. State is kept per instance and replaced on every parse.
 */
package com.lorsatec.sdk.p2p.device.model;

import com.lorsatec.sdk.p2p.device.sensor.SupportedSensorManager;

import java.util.Locale;

/**
 * Capabilities of a camera, decided by the prefix of its model string (case ignored):
 * <ul>
 * <li>"HUB" (e.g. HUB-100): camera hub, model 16 - sub-cameras on channels 0-3, battery info, PIR,
 * external Wi-Fi module.</li>
 * <li>"OV" (e.g. OV-DB1): OV-series battery doorbell, model 2 - door locks, doorbell / relay / chime / ring
 * settings, status LED, battery wake-up, channels 0-3.</li>
 * <li>"RVDP" (e.g. RVDP-200): video doorbell, model 22 - door locks, lock mode, chime, melody, light switch,
 * RF sensors.</li>
 * <li>"BAT" (e.g. BAT-300): battery camera, model 17 - PIR / smart PIR, battery, recording time.</li>
 * <li>"PTZ" (e.g. PTZ-400): pan/tilt camera, model 3 - PTZ, RF sensors, siren, multi-HD, firmware sent by the
 * app, cloud-storage binding.</li>
 * <li>"FLOOD" (e.g. FLOOD-500): floodlight camera, model 6 - light on auto / always / brightness, siren.</li>
 * <li>"WKL" (e.g. WKL-600): camera with the WK light module, model 10.</li>
 * <li>"VOICE" (e.g. VOICE-700): camera with the voice "get" switch, model 61.</li>
 * <li>anything else (e.g. IPC-100): plain camera, model 1.</li>
 * </ul>
 * Every family has the common camera settings (Wi-Fi, SD card, e-mail, time zone, video, ...).
 */
public class ModelHelperSDK {
    /**
     * One bit per feature, from bit 0 up to bit 57. A new flag can use bits up to 63. Java takes
     * long shift distances mod 64, so 1L << 64 would equal AUDIO.
     */
    private static final long AUDIO = 1L, INTERCOM = 1L << 1, BI_INTERCOM = 1L << 2, CAPTURE = 1L << 3,
            RECORD_NOW = 1L << 4, RECORD_MANUALLY = 1L << 5, DOWNLOAD = 1L << 6, DEVICE_INFO = 1L << 7,
            DEVICE_NAME = 1L << 8, ADMIN_PASSWORD = 1L << 9, SECURITY_CODE = 1L << 10, TIME_ZONE = 1L << 11,
            WIFI_SETTING = 1L << 12, SD_CARD = 1L << 13, FIRMWARE = 1L << 14, NOTIFY = 1L << 15,
            LANGUAGE = 1L << 16, EMAIL = 1L << 17, ADVANCED = 1L << 18, VIDEO = 1L << 19, TIME_STAMP = 1L << 20,
            MOTION = 1L << 21, SW_MOTION = 1L << 22, MOTION_MASK = 1L << 23, MOTION_LEVEL = 1L << 24,
            PIR = 1L << 25, SMART_PIR = 1L << 26, SCHEDULE = 1L << 27, WIDE_SCREEN = 1L << 28, PROFILE = 1L << 29,
            HUB = 1L << 30, MULTI_CAMERA = 1L << 31, REAL_MULTI_CHANNEL = 1L << 32, BATTERY = 1L << 33,
            SENSITIVITY = 1L << 34, RVDP = 1L << 35, LOCK_MODE = 1L << 36, DOOR_LOCK = 1L << 37,
            EXTENSION_DOORBELL = 1L << 38, OUTDOOR_BELL = 1L << 39, SPEAKER_VOLUME = 1L << 40, RF433_CHIME = 1L << 41,
            MELODY = 1L << 42, LIGHT_SWITCH = 1L << 43, SENSORS = 1L << 44, SIREN = 1L << 45, INSTANT_ALARM = 1L << 46,
            PTZ = 1L << 47, MULTI_HD = 1L << 48, LIGHTING = 1L << 49, WK_LIGHT = 1L << 50, RECORDING_TIME = 1L << 51,
            OBJECT_DETECT = 1L << 52, AUDIO_NOTIFICATION = 1L << 53, VIDEO_HD = 1L << 54, LOCAL_DOORBELL = 1L << 55;
    /** The app uploads the firmware (else the camera fetches it itself); cloud-storage binding. */
    private static final long FIRMWARE_BY_APP = 1L << 56, CLOUD = 1L << 57;
    /**
     * Settings shared by every family in FAMILIES. VIDEO is in this set, so every parsed model has
     * video settings.
     */
    private static final long COMMON = AUDIO | INTERCOM | CAPTURE | RECORD_NOW | RECORD_MANUALLY | DOWNLOAD
            | DEVICE_INFO | DEVICE_NAME | ADMIN_PASSWORD | SECURITY_CODE | TIME_ZONE | WIFI_SETTING | SD_CARD
            | FIRMWARE | NOTIFY | LANGUAGE | EMAIL | ADVANCED | VIDEO | TIME_STAMP | MOTION | SCHEDULE
            | WIDE_SCREEN | PROFILE;
    /**
     * Base for the default model and the PTZ, FLOOD, WKL and VOICE families. It adds software
     * motion detection, masks, motion level and the HD quality step on top of COMMON. The HUB, OV,
     * RVDP and BAT families lack these bits.
     */
    private static final long PLAIN = COMMON | SW_MOTION | MOTION_MASK | MOTION_LEVEL | VIDEO_HD;
    /**
     * Rows are {prefix, model code, mask}. The first row whose prefix starts the upper-cased name
     * wins, so a new prefix that begins with an existing one must come before it. The third column
     * must be a long expression, because parseModel casts it to Long.
     */
    private static final Object[][] FAMILIES = {
            {"HUB", 16, COMMON | HUB | MULTI_CAMERA | REAL_MULTI_CHANNEL | BATTERY | PIR | SENSITIVITY},
            {"OV", 2, COMMON | BI_INTERCOM | BATTERY | PIR | DOOR_LOCK | LOCAL_DOORBELL | EXTENSION_DOORBELL
                    | RF433_CHIME | MELODY | LIGHT_SWITCH | MULTI_CAMERA | AUDIO_NOTIFICATION},
            {"RVDP", 22, COMMON | RVDP | PIR | BI_INTERCOM | LOCK_MODE | DOOR_LOCK | EXTENSION_DOORBELL | OUTDOOR_BELL
                    | SPEAKER_VOLUME | RF433_CHIME | MELODY | LIGHT_SWITCH | SENSORS | AUDIO_NOTIFICATION},
            {"BAT", 17, COMMON | PIR | SMART_PIR | BATTERY | SENSITIVITY | RECORDING_TIME | OBJECT_DETECT | BI_INTERCOM},
            {"PTZ", 3, PLAIN | PTZ | SENSORS | SIREN | INSTANT_ALARM | MULTI_HD | REAL_MULTI_CHANNEL | FIRMWARE_BY_APP | CLOUD},
            {"FLOOD", 6, PLAIN | LIGHTING | SIREN | INSTANT_ALARM},
            {"WKL", 10, PLAIN | WK_LIGHT},
            {"VOICE", 61, PLAIN},
    };
    /**
     * Default answer before any parse: a plain camera.
     */
    private int model = 1;
    private long caps = PLAIN;

    /**
     * The name is trimmed and upper-cased in the US locale, so " hub-100" and "Hub-100" both match
     * HUB. Null becomes "" and matches no prefix. model and caps are reset first, so a later parse
     * with an unknown name does not keep the previous family. Example: "ptz-400" gives model 3
     * with PLAIN plus the PTZ bits.
     */
    public void parseModel(String modelName) {
        String name = modelName == null ? "" : modelName.trim().toUpperCase(Locale.US);
        model = 1;
        caps = PLAIN;
        for (Object[] family : FAMILIES) {
            if (name.startsWith((String) family[0])) {
                model = (Integer) family[1];
                caps = (Long) family[2];
                return;
            }
        }
    }

    /**
     * True when any bit of cap is set. Every caller passes a single flag.
     */
    private boolean has(long cap) {
        return (caps & cap) != 0;
    }

    public int getModel() {
        return model;
    }

    /**
     * HUB and OV are the only families with MULTI_CAMERA and get channels 0-3. All others get
     * channel 0 alone.
     */
    public int[] getCameraChannelList() {
        return has(MULTI_CAMERA) ? new int[]{0, 1, 2, 3} : new int[]{0};
    }

    /**
     * RVDP models get the set with button, tag and door chime. Every other model, whether or not
     * it has SENSORS, gets the set with remote, indoor siren, power switch and smoke detector.
     */
    public SupportedSensorManager getSupportedSensorManager() {
        if (has(RVDP))
            return new SupportedSensorManager(SupportedSensorManager.MAGNETIC, SupportedSensorManager.PIR,
                    SupportedSensorManager.BUTTON, SupportedSensorManager.TAG, SupportedSensorManager.DOORCHIME);
        return new SupportedSensorManager(SupportedSensorManager.MAGNETIC, SupportedSensorManager.PIR,
                SupportedSensorManager.REMOTE, SupportedSensorManager.INDOOR_SIREN, SupportedSensorManager.POWER_SWITCH,
                SupportedSensorManager.SMOKE_DETECTOR);
    }

    /**
     * Returns the number of quality choices. It is 3 for families with VIDEO_HD (the PLAIN-based
     * ones and the default) and 2 for HUB, OV, RVDP and BAT. Since every family has VIDEO, the 0
     * branch is reached by no parsed model.
     */
    public int getSupportVideoQualityModes() {
        if (!has(VIDEO))
            return 0;
        return has(VIDEO_HD) ? 3 : 2;
    }

    /**
     * Spinner index of a quality byte: 2, 4 (and 5 on HD models) -> 0, 1, 2; -1 when unknown.
     */
    public int getSupportVideoQualitySelection(byte quality) {
        // The index is checked against the mode count, so the HD step exists only on HD models.
        // Example: byte 5 on a BAT camera maps to 2, which is not below 2 modes, so the result is
        // -1. Byte 4 maps to 1 on any model.
        int index = quality == 2 ? 0 : quality == 4 ? 1 : quality == 5 ? 2 : -1;
        return index < getSupportVideoQualityModes() ? index : -1;
    }

    /**
     * Four flip choices whenever video settings exist, which is every family.
     */
    public int getSupportVideoFlipModes() {
        return has(VIDEO) ? 4 : 0;
    }

    /**
     * Three environment choices on every family, because all have VIDEO.
     */
    public int getSupportVideoEnvironmentModes() {
        return has(VIDEO) ? 3 : 0;
    }

    /**
     * Five brightness levels on every family.
     */
    public int getSupportVideoBrightnessModes() {
        return has(VIDEO) ? 5 : 0;
    }

    public boolean isCameraHub() {
        return has(HUB);
    }

    public boolean isRVDP() {
        return has(RVDP);
    }

    public boolean isSupportAudio() {
        return has(AUDIO);
    }

    public boolean isSupportIntercom() {
        return has(INTERCOM);
    }

    public boolean isSupportBiDirectionalIntercom() {
        return has(BI_INTERCOM);
    }

    public boolean isSupportCaptureLiveVideo() {
        return has(CAPTURE);
    }

    public boolean isSupportRecordNow() {
        return has(RECORD_NOW);
    }

    public boolean isSupportRecordManually() {
        return has(RECORD_MANUALLY);
    }

    public boolean isSupportDownloadVideoFile() {
        return has(DOWNLOAD);
    }

    public boolean isSupportDeviceInformation() {
        return has(DEVICE_INFO);
    }

    public boolean isSupportDeviceName() {
        return has(DEVICE_NAME);
    }

    public boolean isSupportModifyAdminPassword() {
        return has(ADMIN_PASSWORD);
    }

    public boolean isSupportModifyDeviceSecurityCode() {
        return has(SECURITY_CODE);
    }

    public boolean isSupportTimeZone() {
        return has(TIME_ZONE);
    }

    public boolean isSupportWifiSetting() {
        return has(WIFI_SETTING);
    }

    public boolean isSupportSDCardSetting() {
        return has(SD_CARD);
    }

    public boolean isSupportFirmwareUpgrade() {
        return has(FIRMWARE);
    }

    /**
     * Only PTZ has FIRMWARE_BY_APP.
     */
    public boolean isSupportFirmwareUpgradeByApp() {
        return has(FIRMWARE_BY_APP);
    }

    /**
     * Only PTZ has CLOUD.
     */
    public boolean isSupportCloud() {
        return has(CLOUD);
    }

    public boolean isSupportNotifyEnable() {
        return has(NOTIFY);
    }

    public boolean isSupportNotificationLanguage() {
        return has(LANGUAGE);
    }

    public boolean isSupportEmailSetting() {
        return has(EMAIL);
    }

    /**
     * Tests the same EMAIL bit as isSupportEmailSetting, so both always agree.
     */
    public boolean isSupportEmailNotify() {
        return has(EMAIL);
    }

    public boolean isSupportAdvancedSetting() {
        return has(ADVANCED);
    }

    public boolean isSupportAudioNotification() {
        return has(AUDIO_NOTIFICATION);
    }

    public boolean isSupportVideoSetting() {
        return has(VIDEO);
    }

    /**
     * The screen-orientation, environment and brightness queries below test the same VIDEO bit as
     * this one.
     */
    public boolean isSupportVideoQuality() {
        return has(VIDEO);
    }

    public boolean isSupportVideoQuality_HD() {
        return has(VIDEO_HD);
    }

    public boolean isSupportScreenOrientation() {
        return has(VIDEO);
    }

    public boolean isSupportEnvironmentMode() {
        return has(VIDEO);
    }

    public boolean isSupportVideoBrightnessModes() {
        return has(VIDEO);
    }

    public boolean isSupportTimeStamp() {
        return has(TIME_STAMP);
    }

    public boolean isSupportMotionDetection() {
        return has(MOTION);
    }

    public boolean isSupportSwMotionDetect() {
        return has(SW_MOTION);
    }

    /**
     * Returns false for every model, since no bit backs it.
     */
    public boolean isSupportIpdMotionDetect() {
        return false;
    }

    public boolean isSupportMotionMask() {
        return has(MOTION_MASK);
    }

    public boolean isSupportMotionDetectionLevel() {
        return has(MOTION_LEVEL);
    }

    public boolean isSupportPirMotionDetect() {
        return has(PIR);
    }

    public boolean isSupportSmartPirMotionDetect() {
        return has(SMART_PIR);
    }

    public boolean isSupportObjectDetectModes() {
        return has(OBJECT_DETECT);
    }

    public boolean isSupportSensitivitySetting() {
        return has(SENSITIVITY);
    }

    public boolean isSupportSchedule() {
        return has(SCHEDULE);
    }

    public boolean isSupportWideScreen() {
        return has(WIDE_SCREEN);
    }

    public boolean isSupportProfileSetting() {
        return has(PROFILE);
    }

    public boolean isSupportMultiCamera() {
        return has(MULTI_CAMERA);
    }

    public boolean isSupportRealMultiChannel() {
        return has(REAL_MULTI_CHANNEL);
    }

    public boolean isSupportDeviceBatteryInfo() {
        return has(BATTERY);
    }

    public boolean isSupportRecordingTime() {
        return has(RECORDING_TIME);
    }

    public boolean isSupportRecordWithoutAudio() {
        return has(SPEAKER_VOLUME);
    }

    public boolean isSupportLockMode() {
        return has(LOCK_MODE);
    }

    /**
     * OV and RVDP have DOOR_LOCK, and isSupportDoorLock2 tests the same bit.
     */
    public boolean isSupportDoorLock1() {
        return has(DOOR_LOCK);
    }

    public boolean isSupportDoorLock2() {
        return has(DOOR_LOCK);
    }

    public boolean isSupportExtensionDoorbell() {
        return has(EXTENSION_DOORBELL);
    }

    public boolean isSupportLocalDoorbell() {
        return has(LOCAL_DOORBELL);
    }

    public boolean isSupportOutdoorBellEnable() {
        return has(OUTDOOR_BELL);
    }

    public boolean isSupportDoorbellSpeakerVolume() {
        return has(SPEAKER_VOLUME);
    }

    public boolean isSupportRf433DoorChime() {
        return has(RF433_CHIME);
    }

    public boolean isSupportMelody() {
        return has(MELODY);
    }

    /**
     * The track and volume queries share MELODY with isSupportMelody, so they are true for OV and
     * RVDP.
     */
    public boolean isSupportNextMelodyTrack() {
        return has(MELODY);
    }

    public boolean isSupportNextMelodyVolume() {
        return has(MELODY);
    }

    public boolean isSupportLightSwitch() {
        return has(LIGHT_SWITCH);
    }

    public boolean isSupportSensorSetup() {
        return has(SENSORS);
    }

    public boolean isSupportSirenAlarm() {
        return has(SIREN);
    }

    public boolean isSupportInstantAlarm() {
        return has(INSTANT_ALARM);
    }

    /** Arm/disarm: the arm state (requests 186 / 188) carries the siren's volume and duration. */
    public boolean isSupportSecurityDisable() {
        return has(SIREN);
    }

    public boolean isSupportPTZ() {
        return has(PTZ);
    }

    /**
     * Same bit as isSupportPTZ. Only the PTZ family answers true.
     */
    public boolean isSupportPTZ_Advanced() {
        return has(PTZ);
    }

    public boolean isSupportFishEyeLens() {
        // Returns false for every model.
        return false;
    }

    public boolean isSupportMultiHD() {
        return has(MULTI_HD);
    }

    public boolean isSupportLightOnAuto() {
        return has(LIGHTING);
    }

    public boolean isSupportLightOnAlways() {
        return has(LIGHTING);
    }

    public boolean isSupportLightBrightnessController() {
        return has(LIGHTING);
    }

    public boolean isSupportWkLightModule() {
        return has(WK_LIGHT);
    }

    /**
     * Tied to HUB, so only camera hubs report a Wi-Fi controller.
     */
    public boolean isSupportWifiController() {
        return has(HUB);
    }
}
