/*
 * Decodes a two-byte doorbell payload into a new DoorBellSetting, reading each byte unsigned so
 * values 128-255 stay positive instead of turning negative.
 */
package com.lorsatec.sdk.p2p.device.extend;

/**
 * OV doorbell setting (resp 231). Payload: [0] ringtone track, [1] volume.
 */
public class Ex_IOCTRLOvDoorBellSetting {

    public static DoorBellSetting setByte(byte[] data) {
        DoorBellSetting setting = new DoorBellSetting();
        setting.track = data[0] & 0xff;
        setting.volume = data[1] & 0xff;
        return setting;
    }

    public static class DoorBellSetting {
        public int track;
        public int volume;
    }
}
