/*
 * Turns a push message bundle into notification text: it finds a device id in the "msg" string,
 * looks up its system name in the local database and prefixes that name. The getters return null
 * until buildNotificationText has run.
 */
package com.velvalia.main;

import android.content.Context;
import android.os.Bundle;

import com.lorsatec.sdk.database.DatabaseHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushNotificationParser {
    private Bundle extras;
    private String deviceId;
    private Context context;
    private String systemName;

    public PushNotificationParser(Context context, Bundle extras) {
        this.extras = extras;
        this.context = context;
    }

    public String buildNotificationText() {
        String notificationText = extras.getString("msg", "no message");
        deviceId = extractDeviceId(notificationText);
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            systemName = dbHelper.querySystemName(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHelper.close();

        // A missing name, including one from a failed lookup, yields null instead of text.
        if (systemName == null)
            return null;

        // Example: "ABCD-123456-EFGHI motion" with the name "Front" gives "Front -  motion".
        notificationText = notificationText.replaceAll(deviceId, "");
        return systemName + " - " + notificationText;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSystemName() {
        return systemName;
    }

    public long getSentTime() {
        Long sentTime = extras.getLong("google.sent_time", -1);
        // A bundle without "google.sent_time" reports 0.
        if (sentTime == -1)
            return 0;
        return sentTime;
    }

    public String extractDeviceId(String msg) {
        // The pattern matches exactly 17 characters (4 letters, hyphen, 6 digits, hyphen, 5
        // letters), so shorter messages are rejected up front and the substring equals the first
        // match.
        if (msg == null || msg.length() < 17)
            return null;
        final Pattern PATTERN_WIFI_ID = Pattern.compile("[a-zA-Z]{4}-[0-9]{6}-[a-zA-Z]{5}");
        Matcher matcher = PATTERN_WIFI_ID.matcher(msg);
        if (matcher.find()) {
            return msg.substring(matcher.start(), matcher.start() + 17);
        }
        return null;
    }
}
