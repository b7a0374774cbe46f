package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * Motion mask (resp 161 / 163, 16 bytes). Payload: LE32 day mask @0 (25-cell grid, bit n = cell n),
 * LE32 night mask @4, 8 reserved.
 */
public class Ex_IOCTRLMotionMask {
    private int dayMask;

    public void setData(byte[] data, int offset) {
        dayMask = Packet.byteArrayToInt_Little(data, offset);
    }

    public int getDayMask() {
        return dayMask;
    }
}
