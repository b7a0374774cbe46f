/*
 * Answers questions about the phone's connectivity through one shared Companion instance.
 * Availability comes from the active network info; mobile data and the smart-switch option come
 * from Settings.Global integers.
 */
package com.lorsatec.sdk.general;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/** Phone network state, through the Kotlin-style {@code NetworkInformation.Companion}. */
public class NetworkInformation {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** Settings.Global key of the phone's "switch to mobile data when Wi-Fi is poor" option. */
        private static final String SMART_SWITCH_KEY = "wifi_watchdog_poor_network_test_enabled";

        private Companion() {
        }

        /**
         * A missing ConnectivityManager and a missing active network both count as unavailable,
         * and so does a network that exists but is still connecting.
         */
        public boolean isNetworkAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        public boolean isMobileDataEnabled(Context context) {
            // Reads the global "mobile_data" setting and treats a missing value as off, through
            // the default 0.
            return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
        }

        /** 1 on, 0 off, -1 when the phone has no such option. */
        public int getSmartNetworkSwitchStatus(Context context) {
            return Settings.Global.getInt(context.getContentResolver(), SMART_SWITCH_KEY, -1);
        }

        public boolean isSmartNetworkSwitchControlSupported(Context context) {
            // Relies on getSmartNetworkSwitchStatus returning its -1 default when the key is
            // absent.
            return getSmartNetworkSwitchStatus(context) != -1;
        }

        /**
         * Picks a label by the lower-cased Build.MANUFACTURER string; other makers and a null
         * manufacturer get the generic label.
         */
        public String getSmartNetworkSwitchControlSettingName(Context context) {
            String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
            if (maker.contains("samsung")) {
                return "Smart network switch";
            }
            if (maker.contains("huawei") || maker.contains("honor")) {
                return "Wi-Fi+";
            }
            return "Switch to mobile data";
        }
    }
}
