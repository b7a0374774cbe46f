package com.lorsatec.sdk.p2p.device.ovseries;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.lorsatec.sdk.cloud.web.JswHttp;

import java.io.IOException;

/**
 * Setup of an OV-series camera over its own access point: the phone has joined the camera's AP,
 * whose address is the Wi-Fi gateway, unless the system property camera.ap.address names it
 * (host or host:port). Without either, nothing is sent.
 */
public class HttpCommand {
    static String cameraAddress() {
        String address = System.getProperty("camera.ap.address");
        if (address != null) {
            return address;
        }
        Context app = initialApplication();
        WifiManager wm = app == null ? null : (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        return dhcp == null || dhcp.gateway == 0 ? null : Formatter.formatIpAddress(dhcp.gateway);
    }

    private static Context initialApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Gives the camera the Wi-Fi network to join; true when the camera accepted it. */
    public static boolean setWifi(String ssid, String password) {
        String address = cameraAddress();
        if (address == null) {
            return false;
        }
        try {
            JswHttp.post("http://" + address + "/wifi", JswHttp.form("ssid", ssid, "password", password));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
