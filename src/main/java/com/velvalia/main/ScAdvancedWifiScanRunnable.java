/*
 * Collects the SSIDs of 2.4 GHz networks from the activity's latest Wi-Fi scan, leaves out camera
 * access points, and passes the list to the activity as command 44.
 */
package com.velvalia.main;

import android.net.wifi.ScanResult;

import com.lorsatec.sdk.p2p.device.P2PDev;

import java.util.ArrayList;
import java.util.List;

class ScAdvancedWifiScanRunnable implements Runnable {
    final ActivityScAdvancedSetting activity;

    ScAdvancedWifiScanRunnable(ActivityScAdvancedSetting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity's receiver is removed before the results are read.
        activity.unregisterReceiver(activity.receiver);
        ArrayList<String> list = new ArrayList<>();
        List<ScanResult> scanResults = activity.wifiManager.getScanResults();

        for (int i = 0; i < scanResults.size(); i++) {
            int frequency = scanResults.get(i).frequency;
            // Frequencies are in MHz, and only 2400 to 2500 MHz is kept. For example, a 2437 MHz
            // network stays unless P2PDev.isCameraAp accepts its SSID, and a 5180 MHz network is
            // always dropped.
            if (frequency >= 2400 && frequency <= 2500 && !P2PDev.isCameraAp(scanResults.get(i).SSID)) {
                list.add(scanResults.get(i).SSID);
            }
        }

        activity.postCommand(44, 0, list);
    }
}
