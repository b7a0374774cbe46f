/*
 * Sends melody get and set requests through the given P2PDev and caches track and volume from a
 * response passed to setData. Sending a setting does not update the cache, so the stored values
 * change only when a response is decoded.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Doorbell melody. Get: 152 (8 zero bytes) -> 153; set: 151. Payload (8): [0] track, [1] volume.
 */
public class Ex_IOCTRL_MelodySetting {
    public static final int IOCTRL_GET_REQ = 152;
    public static final int IOCTRL_SET_REQ = 151;
    private final P2PDev dev;
    private int melodyTrack;
    private int melodyVolume;

    public Ex_IOCTRL_MelodySetting(P2PDev dev) {
        this.dev = dev;
    }

    public void fetchMelodySetting() {
        dev.sendIOCtrl_outer(IOCTRL_GET_REQ, new byte[8], 8);
    }

    /**
     * Track and volume are cut to their low byte, and the other six bytes stay zero.
     */
    public void sendMelodySetting(int track, int volume) {
        byte[] data = new byte[8];
        data[0] = (byte) track;
        data[1] = (byte) volume;
        dev.sendIOCtrl_outer(IOCTRL_SET_REQ, data, data.length);
    }

    public void setData(byte[] data) {
        melodyTrack = data[0] & 0xff;
        melodyVolume = data[1] & 0xff;
    }

    public int getMelodyTrack() {
        return melodyTrack;
    }

    public int getMelodyVolume() {
        return melodyVolume;
    }
}
