/*
 * Reads the Wi-Fi scan results, adds every 2.4 GHz network that is not a camera access point to
 * the owner's module list, then refreshes the UI on the UI thread.
 */
package com.velvalia.main;

import android.net.wifi.ScanResult;
import android.util.Log;

import com.lorsatec.sdk.p2p.device.P2PDev;

import java.util.List;

class WifiScanRunnable implements Runnable {
    final ActivityScSettingAdvanced owner;

    WifiScanRunnable(ActivityScSettingAdvanced activityScSettingAdvanced) {
        owner = activityScSettingAdvanced;
    }

    @Override
    public void run() {
        // The scan receiver is unregistered first, so later scan broadcasts do not trigger the
        // handling again.
        owner.unregisterReceiver(owner.wifiScanReceiver);
        List<ScanResult> result = owner.wifiManager.getScanResults();
        for (int i = 0; i < result.size(); i++) {
            ScanResult scanResult = result.get(i);
            // The range 2400 to 2500 MHz keeps only 2.4 GHz networks; a 5 GHz network at 5180 MHz
            // is skipped, and camera APs are excluded by their SSID.
            if (scanResult.frequency >= 2400 && scanResult.frequency <= 2500 &&
                    !P2PDev.isCameraAp(result.get(i).SSID)) {
                owner.moduleList.add(result.get(i).SSID);
                Log.d("JswSetting", "SSID=" + result.get(i).SSID);
            }
        }
        // DismissAndRefreshRunnable is posted with runOnUiThread so it touches views on the UI
        // thread.
        owner.runOnUiThread(new DismissAndRefreshRunnable(this));
    }
}
