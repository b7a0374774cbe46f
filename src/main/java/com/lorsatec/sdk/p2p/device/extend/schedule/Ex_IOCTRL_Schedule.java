/*
 * Builds and reads the 52-byte little-endian schedule records and the small request bodies that
 * surround them. setNewScheduleParameters packs a record from its arguments, not from the fields.
 * setCurrentScheduleParameters copies one record of a reply into the fields, and the getters and
 * setters work only on those fields. Nothing here sends or receives; callers pair each byte array
 * with its command.
 */
package com.lorsatec.sdk.p2p.device.extend.schedule;

import com.lorsatec.sdk.general.Packet;

/**
 * Schedule record (52 bytes): LE32 id @0, LE16 command @4, [6] hour, [7] minute, [8] weekday bitmask,
 * [9] enable, content[40] @12 (NUL padded). Create 516 / update 520 send a record; list 518 sends 8 zero bytes
 * -> 519: LE32 count @0, 4 reserved, records @8. Create / update answers (517 / 521): LE32 error code @0
 * (1 = fail), LE32 new id @4. Delete 522: LE32 id @0 of 8 bytes -> 523.
 */
public class Ex_IOCTRL_Schedule {
    public static final int LEN = 52;
    private static final int LEN_CONTENT = 40;
    private int id;
    private int command;
    private int hour;
    private int min;
    private int wday;
    private int enable;
    private String content = "";

    /**
     * Bytes 10-11 and any unused content bytes stay zero from the new array. Content longer than
     * 40 bytes is cut to 40. For example, id 5 is written as 05 00 00 00 at bytes 0-3.
     */
    public byte[] setNewScheduleParameters(int id, short command, byte hour, byte min, byte[] content, byte wday, byte enable) {
        byte[] b = new byte[LEN];
        System.arraycopy(Packet.intToByteArray_Little(id), 0, b, 0, 4);
        System.arraycopy(Packet.shortToByteArray_Little(command), 0, b, 4, 2);
        b[6] = hour;
        b[7] = min;
        b[8] = wday;
        b[9] = enable;
        System.arraycopy(content, 0, b, 12, Math.min(content.length, LEN_CONTENT));
        return b;
    }

    /**
     * In a 519 list reply, record k starts at offset 8 + k * 52, and offset + 52 must fit in b.
     * hour, min and enable keep the sign of their byte, so values above 127 read as negative. wday
     * is masked to 0-255 so that all eight mask bits come back as a positive int.
     */
    public void setCurrentScheduleParameters(byte[] b, int offset) {
        id = Packet.byteArrayToInt_Little(b, offset);
        command = Packet.byteArrayToShort_Little(b, offset + 4);
        hour = b[offset + 6];
        min = b[offset + 7];
        wday = b[offset + 8] & 0xff;
        enable = b[offset + 9];
        content = Packet.byteArrayToString(b, offset + 12, LEN_CONTENT);
    }

    /**
     * The list request body is eight zero bytes.
     */
    public byte[] getAllScheduleStatus() {
        return new byte[8];
    }

    /**
     * The id fills bytes 0-3, and bytes 4-7 stay zero.
     */
    public byte[] deleteSchedule(int id) {
        byte[] b = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(id), 0, b, 0, 4);
        return b;
    }

    /**
     * Reads the same first four bytes as getErrorCode; which one applies depends on the reply type
     * passed in.
     */
    public int getScheduleCount(byte[] b) {
        return Packet.byteArrayToInt_Little(b, 0);
    }

    public int getErrorCode(byte[] b) {
        return Packet.byteArrayToInt_Little(b, 0);
    }

    /**
     * Takes the new id from bytes 4-7 of a create or update answer and overwrites the parsed id.
     */
    public void setId(byte[] b) {
        id = Packet.byteArrayToInt_Little(b, 4);
    }

    public int getId() {
        return id;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(byte enable) {
        this.enable = enable;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(byte min) {
        this.min = min;
    }

    public int getWday() {
        return wday;
    }

    public void setWday(byte wday) {
        this.wday = wday;
    }
}
