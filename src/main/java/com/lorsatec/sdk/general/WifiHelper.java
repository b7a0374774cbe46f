/*
 * connect turns Wi-Fi on if needed, adds a configuration for the SSID (open when there is no
 * password, otherwise a pre-shared key), enables it and reconnects. It then checks once a second
 * on the main looper. The listener gets onConnectedSuccess once the phone reports that SSID with a
 * nonzero IP address. Otherwise it gets onConnectedFail with ERROR_ADD_NETWORK, or with
 * ERROR_TIMEOUT after 30 seconds. Results are always posted to the main thread.
 */
package com.lorsatec.sdk.general;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Joins the phone to a Wi-Fi network (a camera's access point) and reports the outcome on the main thread. */
public class WifiHelper {
    public static final int ERROR_ADD_NETWORK = 1;
    public static final int ERROR_TIMEOUT = 2;
    private static final int CHECK_MS = 1000;
    private static final int TIMEOUT_MS = 30000;

    public interface Listener {
        void onConnectedSuccess();

        void onConnectedFail(int errorCode);
    }

    private final Context context;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public WifiHelper(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public void connect(final String ssid, String password) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and the pre-shared key in double quotes; unquoted
        // values are read as hex.
        config.SSID = "\"" + ssid + "\"";
        if (password == null || password.isEmpty()) {
            // KeyMgmt.NONE marks the network as open, so no key is set.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int id = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure; enableNetwork with true also disables the other saved
        // networks, so the phone joins this one.
        if (id == -1 || !wifiManager.enableNetwork(id, true)) {
            report(false, ERROR_ADD_NETWORK);
            return;
        }
        wifiManager.reconnect();
        // The deadline is measured on elapsed realtime, so a clock change during the wait neither
        // shortens nor stretches it.
        final long deadline = SystemClock.elapsedRealtime() + TIMEOUT_MS;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requiring an IP address as well waits until the phone has been given an address,
                // not just until it has associated.
                if (WifiInformation.isConnectedToSpecificSsid(context, ssid)
                        && wifiManager.getConnectionInfo().getIpAddress() != 0) {
                    report(true, 0);
                } else if (SystemClock.elapsedRealtime() >= deadline) {
                    report(false, ERROR_TIMEOUT);
                } else {
                    handler.postDelayed(this, CHECK_MS);
                }
            }
        }, CHECK_MS);
    }

    private void report(final boolean success, final int errorCode) {
        // The listener is read when the post runs, so a listener replaced or cleared in the
        // meantime receives or drops the result.
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onConnectedSuccess();
            } else {
                listener.onConnectedFail(errorCode);
            }
        });
    }
}
