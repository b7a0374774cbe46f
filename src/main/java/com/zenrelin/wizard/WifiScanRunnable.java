/*
 * Runnable for when a Wi-Fi scan is done: stops listening for scan results, appends the SSIDs of
 * qualifying networks to the setup activity's scanResults, then moves to the UI thread to close
 * the loading dialog and show the network list. scanResults is not cleared here, so earlier
 * entries stay.
 */
package com.zenrelin.wizard;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lorsatec.sdk.p2p.device.P2PDev;

import java.util.List;

class WifiScanRunnable implements Runnable {

    final NewSetupCameraActivity activity;

    WifiScanRunnable(NewSetupCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 取得Wi-Fi列表
        activity.unregisterReceiver(activity.wifiScanReceiver);
        WifiManager manager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanList = manager.getScanResults();
        // Keep only 2.4 GHz networks that are not camera access points
        for (int i = 0; i < scanList.size(); i++) {
            // Frequency is in MHz; for example 2437 passes the range test and 5180 does not.
            int frequency = scanList.get(i).frequency;
            if (frequency >= 2400 && frequency <= 2500  &&  P2PDev.isCameraAp(scanList.get(i).SSID) == false)
                activity.scanResults.add(scanList.get(i).SSID);
        }
        // Dialog work is posted with runOnUiThread, so this runnable may run on any thread.
        activity.runOnUiThread(new DismissProgressRunnable(this));
    }

}
