package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

/**
 * OV event request (req 188 play / 108 delete, 20 bytes): LE32 channel @0, event time Ex_DayTime_t @4
 * (UTC, month 1-12), LE32 event type @12, LE32 file index @16.
 */
public class Ex_IOCTRLPlayRecord {

    public static byte[] parseSensorConent(int channel, long eventMillis, int type, int fileIndex) {
        byte[] data = new byte[20];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
        System.arraycopy(Ex_IOCTRLListEventReq.dayTime(eventMillis), 0, data, 4, 8);
        System.arraycopy(Packet.intToByteArray_Little(type), 0, data, 12, 4);
        System.arraycopy(Packet.intToByteArray_Little(fileIndex), 0, data, 16, 4);
        return data;
    }
}
