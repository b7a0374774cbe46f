package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * Remove one event (req 108, 16 bytes): LE32 channel @0, event time Ex_DayTime_t @4 (UTC, month 1-12),
 * [12] event type, [13] count.
 */
public class Ex_IOCTRLRemoveEventReq {

    public static byte[] parseConent(int channel, long eventMillis, byte event, int count) {
        byte[] data = new byte[16];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
        System.arraycopy(Ex_IOCTRLListEventReq.dayTime(eventMillis), 0, data, 4, 8);
        data[12] = event;
        data[13] = (byte) count;
        return data;
    }
}
