package com.lorsatec.sdk.p2p.device.extend;

/**
 * Doorbell speaker (resp 201). Payload: [0] speaker volume, [1] microphone mute (1 = record without audio).
 */
public class Ex_IOCTRLDoorbellSpeakerVolume {
    private final int outVolume;
    private final int inMute;

    public Ex_IOCTRLDoorbellSpeakerVolume(byte[] data) {
        outVolume = data[0] & 0xff;
        inMute = data[1] & 0xff;
    }

    public int getOutVolume() {
        return outVolume;
    }

    public int getInMute() {
        return inMute;
    }
}
