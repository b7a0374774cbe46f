package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * List SD events (req 10, 24 bytes): LE32 channel @0, start Ex_DayTime_t @4, end Ex_DayTime_t @12 (UTC,
 * month 1-12), [20] event type, [21] status.
 */
public class Ex_IOCTRLListEventReq {

    public static byte[] parseConent(int channel, long startMillis, long endMillis, byte event, byte status) {
        byte[] data = new byte[24];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
        System.arraycopy(dayTime(startMillis), 0, data, 4, 8);
        System.arraycopy(dayTime(endMillis), 0, data, 12, 8);
        data[20] = event;
        data[21] = status;
        return data;
    }

    /**
     * The 8-byte Ex_DayTime_t of a UTC instant, month 1-12.
     */
    static byte[] dayTime(long millis) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millis);
        return Ex_DayTime_t.parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }
}
