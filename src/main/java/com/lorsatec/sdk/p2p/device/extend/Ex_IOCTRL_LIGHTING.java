/*
 * Keeps the floodlight payload as one 84-byte buffer that the getters read and the setters write
 * in place. After a response arrives through setData, a caller can change status, brightness, mode
 * or schedule. getBytes then yields the set payload, with every other field as received.
 */
package com.lorsatec.sdk.p2p.device.extend;

import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.p2p.device.P2PDev;

/**
 * Floodlight (resp 211; getBytes() is the set payload). Payload (84): [0] status (0 off, 1 on, 2 auto),
 * [1] brightness 0-100, [2] auto mode, [3..6] schedule on (enabled, hour, min, week), [7..10] schedule off,
 * LE32 sunrise @12 and sunset @16 (seconds of day, UTC), country[32] @20, region[32] @52.
 */
public class Ex_IOCTRL_LIGHTING {
    public static final int LEN = 84;
    private byte[] data = new byte[LEN];

    public Ex_IOCTRL_LIGHTING(P2PDev dev) {
    }

    /**
     * Copies at most 84 bytes into a new zero-filled buffer, so a short response leaves the tail
     * zero and a longer one is cut.
     */
    public void setData(byte[] bytes) {
        data = new byte[LEN];
        System.arraycopy(bytes, 0, data, 0, Math.min(bytes.length, LEN));
    }

    /**
     * Returns a copy, so changing the result does not alter this object's buffer.
     */
    public byte[] getBytes() {
        return data.clone();
    }

    public void setSchedule(Ex_schedule on, Ex_schedule off) {
        put(3, on);
        put(7, off);
    }

    private void put(int at, Ex_schedule s) {
        data[at] = (byte) (s.enabled ? 1 : 0);
        data[at + 1] = (byte) s.hour;
        data[at + 2] = (byte) s.min;
        data[at + 3] = (byte) s.week;
    }

    public int getStatus() {
        // Read signed, so byte values above 127 come back negative.
        return data[0];
    }

    public void setStatus(int status) {
        data[0] = (byte) status;
    }

    public int getBrightness() {
        return data[1];
    }

    public void setBrightness(int brightness) {
        data[1] = (byte) brightness;
    }

    public int getAutoMode() {
        return data[2];
    }

    public void setAutoMode(int mode) {
        data[2] = (byte) mode;
    }

    public boolean scheduleOnEnabled() {
        return data[3] != 0;
    }

    public int getScheduleOnHour() {
        return data[4];
    }

    public int getScheduleOnMin() {
        return data[5];
    }

    public int getScheduleOnWeek() {
        return data[6] & 0xff;
    }

    public boolean scheduleOffEnabled() {
        return data[7] != 0;
    }

    public int getScheduleOffHour() {
        return data[8];
    }

    public int getScheduleOffMin() {
        return data[9];
    }

    public int getScheduleOffWeek() {
        return data[10] & 0xff;
    }

    public long getSunriseTimeInSecond() {
        // Masked to an unsigned 32-bit value, so a field with its high bit set does not turn
        // negative.
        return Packet.byteArrayToInt_Little(data, 12) & 0xffffffffL;
    }

    public long getSunsetTimeInSecond() {
        return Packet.byteArrayToInt_Little(data, 16) & 0xffffffffL;
    }

    public String getCountryName() {
        return Packet.byteArrayToString(data, 20, 32);
    }

    public String getRegionName() {
        return Packet.byteArrayToString(data, 52, 32);
    }
}
