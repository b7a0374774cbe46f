/*
 * Sends the entered Wi‑Fi credentials to the camera. On success it queues message 5 on the step
 * handler after 500 ms; on failure it disconnects with error code 1 and stops.
 */
package com.zenrelin.wizard;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;

import java.util.List;

/**
 * 将wifi设置发送到摄像头
 */
@SuppressWarnings("deprecation")
class WifiConnectionChecker implements Runnable {

    final SetupStepHandler owner;

    WifiConnectionChecker(SetupStepHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        boolean setResult = owner.activity.setWifi();
        if (!setResult) {
            owner.activity.disconnectDevice(1);
            return;
        }
        owner.activity.showStatusDelayed(60, 500L);
        // On API 26 and above, every network saved on the phone is removed before continuing; if
        // getConfiguredNetworks returns null, the loop is skipped.
        if (Build.VERSION.SDK_INT >= 26) {
            WifiManager wifiManager = (WifiManager) owner.activity.getSystemService("wifi");
            List<WifiConfiguration> wifiConfigs = wifiManager.getConfiguredNetworks();
            if (wifiConfigs != null) {
                for (WifiConfiguration config : wifiConfigs) {
                    wifiManager.removeNetwork(config.networkId);
                }
            }

        }
        Message msg = owner.activity.handler.obtainMessage();
        msg.what = 5;
        owner.activity.handler.sendMessageDelayed(msg, 500L);
    }
}
