/*
 * Reads the payload's first four bytes as a little-endian int once, at construction, and exposes
 * it read-only.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * Recording duration (resp 34304 / 34305). Payload: LE32 duration @0 (15, 20 or 30).
 */
public class Ex_IOCTRLRecorder {
    private final int duration;

    public Ex_IOCTRLRecorder(byte[] data) {
        duration = Packet.byteArrayToInt_Little(data, 0);
    }

    public int getDuration() {
        return duration;
    }
}
