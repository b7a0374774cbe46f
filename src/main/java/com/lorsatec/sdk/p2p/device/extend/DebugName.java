/*
 * Gives named tag strings for debug logging and two Debug helpers that each write one debug-level
 * Android log line under the given tag, formatted as className.method followed by an optional
 * message.
 */
package com.lorsatec.sdk.p2p.device.extend;

import android.util.Log;

/**
 * Debug categories; Debug(...) logs under the category as tag.
 */
public class DebugName {
    /**
     * Each constant's value equals its name, so the tag shown in the log is the category name
     * itself.
     */
    public static final String ACTIVITY_LIFE_CYCLE = "ACTIVITY_LIFE_CYCLE";
    public static final String AUDIO_NOTIFICATION = "AUDIO_NOTIFICATION";
    public static final String CONNECT_INFO = "CONNECT_INFO";
    public static final String EXTERNAL_WIFI_ON_OFF = "EXTERNAL_WIFI_ON_OFF";
    public static final String FOUR_QUADS = "FOUR_QUADS";
    public static final String GPL_Announcement = "GPL_Announcement";
    public static final String INTERCOM = "INTERCOM";
    public static final String LIGHTING = "LIGHTING";
    public static final String LIGHT_SWITCH = "LIGHT_SWITCH";
    public static final String NOTIFICATION_SETTING = "NOTIFICATION_SETTING";
    public static final String QUICK_ACTION = "QUICK_ACTION";
    public static final String SENSITIVITY_SETTING = "SENSITIVITY_SETTING";
    public static final String SENSOR_INFO = "SENSOR_INFO";
    public static final String SENSOR_QUANT = "SENSOR_QUANT";
    public static final String SIREN = "SIREN";
    public static final String TIMESTAMP = "TIMESTAMP";
    public static final String VIDEO_DISPLAY = "VIDEO_DISPLAY";
    public static final String WIZARD = "WIZARD";

    public static void Debug(String category, String method, String className) {
        // Passes an empty message, so the logged line ends with a space after className.method.
        Debug(category, method, className, "");
    }

    public static void Debug(String category, String method, String className, String msg) {
        // For example, Debug(SIREN, "start", "Foo", "on") logs "Foo.start on" under the tag SIREN.
        Log.d(category, className + "." + method + " " + msg);
    }
}
