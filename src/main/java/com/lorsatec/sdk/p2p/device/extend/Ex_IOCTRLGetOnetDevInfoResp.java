package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * Session info (resp 101, 32 bytes). Payload: LE32 users watching @0, rest reserved.
 */
public class Ex_IOCTRLGetOnetDevInfoResp {
    private final int userActive;

    public Ex_IOCTRLGetOnetDevInfoResp(byte[] data, int offset) {
        userActive = Packet.byteArrayToInt_Little(data, offset);
    }

    public int getUser_active() {
        return userActive;
    }
}
