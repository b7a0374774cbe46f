package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * Format SD (resp 40). Payload: LE32 result @0 (0 ok, -1 unsupported, 1 no SD, 2 read-only, 3 HW error,
 * 4 fail, 5 still running).
 */
public class Ex_IOCTRLFormatExtStorageResp {
    private int result;

    public void setData(byte[] data, int offset) {
        result = Packet.byteArrayToInt_Little(data, offset);
    }

    public int getResult() {
        return result;
    }
}
