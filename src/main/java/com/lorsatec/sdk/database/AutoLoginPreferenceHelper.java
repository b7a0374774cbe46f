/*
 * Keeps a remember-password flag and the admin password for each device id, under the keys did +
 * "_flag" and did + "_pwd" in a private preferences file. The getters return false or "" when
 * nothing is stored.
 */
package com.lorsatec.sdk.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The admin password a user chose to remember, per device id.
 */
public class AutoLoginPreferenceHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("auto_login", Context.MODE_PRIVATE);
    }

    public static boolean getFlagAutoLoginStatus(Context context, String did) {
        return prefs(context).getBoolean(did + "_flag", false);
    }

    public static String getAdminPassword(Context context, String did) {
        return prefs(context).getString(did + "_pwd", "");
    }

    public static void save(Context context, String did, boolean flag, String password) {
        // Turning the flag off blanks the stored password instead of keeping the old one; apply
        // writes in the background.
        prefs(context).edit().putBoolean(did + "_flag", flag).putString(did + "_pwd", flag ? password : "").apply();
    }

    public static void clear(Context context, String did) {
        prefs(context).edit().remove(did + "_flag").remove(did + "_pwd").apply();
    }
}
