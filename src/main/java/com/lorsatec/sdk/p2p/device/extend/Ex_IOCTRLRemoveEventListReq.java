package com.lorsatec.sdk.p2p.device.extend;

/**
 * Remove every event in a time range (req 106, 24 bytes): the Ex_IOCTRLListEventReq layout.
 */
public class Ex_IOCTRLRemoveEventListReq {

    public static byte[] parseConent(int channel, long startMillis, long endMillis, byte event, byte status) {
        return Ex_IOCTRLListEventReq.parseConent(channel, startMillis, endMillis, event, status);
    }
}
