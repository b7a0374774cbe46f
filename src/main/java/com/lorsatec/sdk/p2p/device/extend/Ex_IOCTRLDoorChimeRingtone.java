package com.lorsatec.sdk.p2p.device.extend;

/**
 * RF433 door chime (resp 153 / 98). Payload: [0] ringtone (255 = chime busy).
 */
public class Ex_IOCTRLDoorChimeRingtone {
    private final int ringtone;

    public Ex_IOCTRLDoorChimeRingtone(byte[] data) {
        ringtone = data[0] & 0xff;
    }

    public int getRF433DoorChimeRingtone() {
        return ringtone;
    }
}
