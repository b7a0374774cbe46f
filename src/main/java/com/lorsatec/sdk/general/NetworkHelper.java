package com.lorsatec.sdk.general;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Collections;
import java.util.List;

/** The phone's Wi-Fi: network name, signal and security, for sending to a camera. */
public class NetworkHelper {
    private final Context context;
    private final WifiManager wifiManager;

    public NetworkHelper(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The current SSID once the phone has an address on it, else "". */
    public String getNowSSIDWithIpVisible() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = WifiInformation.currentSsid(context);
        if (info == null || info.getIpAddress() == 0 || ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        return ssid;
    }

    public String getSignalLevel() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? "" : WifiManager.calculateSignalLevel(info.getRssi(), 101) + "%";
    }

    /** WPA2, WPA, WEP or OPEN for the scanned network of that name. */
    public String getSecurityCapabilities(String ssid) {
        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult result : results == null ? Collections.<ScanResult>emptyList() : results) {
            if (result.SSID != null && result.SSID.equals(ssid)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                if (caps.contains("WPA2") || caps.contains("RSN")) {
                    return "WPA2";
                }
                if (caps.contains("WPA")) {
                    return "WPA";
                }
                return caps.contains("WEP") ? "WEP" : "OPEN";
            }
        }
        return "";
    }
}
