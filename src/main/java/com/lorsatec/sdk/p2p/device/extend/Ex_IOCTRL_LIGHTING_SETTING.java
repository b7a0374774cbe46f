/*
 * Keeps the 8-byte light-module payload in one buffer. setData copies a response into a fresh
 * zero-filled array, the getters read bytes signed, and setDimmer is the only writer. getBytes
 * therefore returns the received settings with only the dimmer changed.
 */
package com.lorsatec.sdk.p2p.device.extend;

/**
 * WK light module (resp 539; getBytes() is the set payload). Payload (8): [0] mode, [1] colour temperature,
 * [2] lux, [3] sensitivity (each a position in its list), [4] dimmer 0-100, [5] hour, [6] minute, [7] second.
 */
public class Ex_IOCTRL_LIGHTING_SETTING {
    public static final int LEN = 8;
    private byte[] data = new byte[LEN];

    /**
     * At most 8 bytes are taken, and missing bytes stay zero.
     */
    public void setData(byte[] bytes) {
        data = new byte[LEN];
        System.arraycopy(bytes, 0, data, 0, Math.min(bytes.length, LEN));
    }

    /**
     * Returns a copy, so a later setDimmer call does not alter a payload already returned.
     */
    public byte[] getBytes() {
        return data.clone();
    }

    public int getMode() {
        return data[0];
    }

    public int getModePosition() {
        return data[0];
    }

    public int getColorTemp() {
        return data[1];
    }

    public int getColorTempPosition() {
        return data[1];
    }

    public int getLux() {
        return data[2];
    }

    public int getLuxPosition() {
        return data[2];
    }

    public int getSensitivity() {
        return data[3];
    }

    public int getSensitivityPosition() {
        return data[3];
    }

    public int getDimmer() {
        return data[4];
    }

    public void setDimmer(int dimmer) {
        data[4] = (byte) dimmer;
    }

    public int getTime_hour() {
        return data[5];
    }

    public int getTime_minute() {
        return data[6];
    }

    public int getTime_sec() {
        return data[7];
    }
}
