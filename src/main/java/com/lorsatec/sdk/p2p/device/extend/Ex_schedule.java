package com.lorsatec.sdk.p2p.device.extend;

/**
 * One on/off time of the lighting schedule; week is a day bitmask (bit 0 = Sunday).
 */
public class Ex_schedule {
    public final boolean enabled;
    public final int hour;
    public final int min;
    public final int week;

    public Ex_schedule(boolean enabled, int hour, int min, int week) {
        this.enabled = enabled;
        this.hour = hour;
        this.min = min;
        this.week = week;
    }
}
