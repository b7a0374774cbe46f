/*
 * Reads the SSID of the current Wi-Fi connection and compares it with an expected name, after
 * stripping the double quotes the platform puts around SSIDs.
 */
package com.lorsatec.sdk.general;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiInformation {

    /** The SSID of the Wi-Fi the phone is joined to, without quotes, or null. */
    static String currentSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // The length > 1 check keeps a lone quote character from being stripped; a value without
        // quotes, such as the unknown-SSID placeholder, is returned as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isConnectedToSpecificSsid(Context context, String ssid) {
        // A null expected name never matches.
        return ssid != null && ssid.equals(currentSsid(context));
    }
}
