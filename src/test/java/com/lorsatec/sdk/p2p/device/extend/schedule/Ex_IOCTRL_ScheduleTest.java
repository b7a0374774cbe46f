/*
 * Checks the schedule codec's layouts. A record from setNewScheduleParameters is LEN bytes, and a
 * list reply is an 8-byte header whose first byte is the count, followed by LEN-byte records.
 * Parsing a record at its offset restores every field. The second test reads a create reply's
 * error code and new id from its 8 bytes.
 */
package com.lorsatec.sdk.p2p.device.extend.schedule;

import static org.junit.Assert.assertEquals;

import com.lorsatec.sdk.general.Packet;

import org.junit.Test;

public class Ex_IOCTRL_ScheduleTest {

    @Test
    public void recordRoundTripsThroughTheListReply() {
        Ex_IOCTRL_Schedule codec = new Ex_IOCTRL_Schedule();
        byte[] record = codec.setNewScheduleParameters(7, (short) 5, (byte) 22, (byte) 30, "Night arm".getBytes(), (byte) 0x3e, (byte) 1);
        assertEquals(Ex_IOCTRL_Schedule.LEN, record.length);

        // Two slots follow the header and only the second is filled, at 8 + LEN, so parsing must
        // honour the offset it is given.
        byte[] reply = new byte[8 + 2 * Ex_IOCTRL_Schedule.LEN];
        reply[0] = 2;
        System.arraycopy(record, 0, reply, 8 + Ex_IOCTRL_Schedule.LEN, record.length);
        assertEquals(2, codec.getScheduleCount(reply));

        Ex_IOCTRL_Schedule second = new Ex_IOCTRL_Schedule();
        second.setCurrentScheduleParameters(reply, 8 + Ex_IOCTRL_Schedule.LEN);
        assertEquals(7, second.getId());
        assertEquals(5, second.getCommand());
        assertEquals(22, second.getHour());
        assertEquals(30, second.getMin());
        assertEquals(0x3e, second.getWday());
        assertEquals(1, second.getEnable());
        assertEquals("Night arm", second.getContent());
        // The delete request starts with the id as a little-endian int.
        assertEquals(7, Packet.byteArrayToInt_Little(second.deleteSchedule(second.getId()), 0));
    }

    @Test
    public void createReplyCarriesErrorCodeAndNewId() {
        byte[] reply = new byte[8];
        // The new id is read from byte 4, 9 here. The error code is read from byte 0 and stays 0
        // until that byte is set to 1.
        reply[4] = 9;
        Ex_IOCTRL_Schedule schedule = new Ex_IOCTRL_Schedule();
        assertEquals(0, schedule.getErrorCode(reply));
        schedule.setId(reply);
        assertEquals(9, schedule.getId());
        reply[0] = 1;
        assertEquals(1, schedule.getErrorCode(reply));
    }
}
