/*
 * Builds a WPA-PSK configuration for the scanned network at the clicked list position, registers
 * it with the Wi-Fi manager and switches the connection to it, then closes the settings dialog.
 * Scan results, the Wi-Fi manager and the dialog are all read from the owner's settings object.
 */
package com.velvalia.main;

import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.AdapterView;

// ---------------------------------------------------------------------------
// WifiConnectListener — connects to a scanned Wi-Fi network on item click
// ---------------------------------------------------------------------------
class WifiConnectListener implements AdapterView.OnItemClickListener {

    final WifiLongClickListener owner;

    WifiConnectListener(WifiLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        // WifiConfiguration expects an ASCII SSID wrapped in double quotes.
        wifiConfiguration.SSID = "\"" + this.owner.settings.scanResults.get(position).SSID + "\"";
        wifiConfiguration.allowedKeyManagement.set(1);  // WPA-PSK
        
        // WPA-PSK expects pre-shared key in ASCII double-quotes or 64 hex characters.
        String password = "12345678";
        // A key of 64 or more hex characters is left bare; any other key is wrapped in quotes.
        if (!password.matches("[0-9A-Fa-f]{64,}")) {
            password = "\"" + password + "\"";
        }
        wifiConfiguration.preSharedKey = password;

        // A positive id means the configuration was accepted as an update; otherwise it is added
        // as a new network.
        int updateNetwork = this.owner.settings.wifiManager.updateNetwork(wifiConfiguration);
        if (updateNetwork > 0) {
            this.owner.settings.wifiManager.disconnect();
            // enableNetwork with true disables other networks, and reconnect is only called if
            // enabling succeeded.
            if (this.owner.settings.wifiManager.enableNetwork(updateNetwork, true)) {
                this.owner.settings.wifiManager.reconnect();
            }
        } else {
            int addNetwork = this.owner.settings.wifiManager.addNetwork(wifiConfiguration);
            this.owner.settings.wifiManager.disconnect();
            // addNetwork returns a negative id on failure, so enabling is attempted only for a
            // valid id.
            if (addNetwork >= 0 && this.owner.settings.wifiManager.enableNetwork(addNetwork, true)) {
                this.owner.settings.wifiManager.reconnect();
            }
        }

        // The dialog closes whether or not the connection attempt succeeded.
        if (this.owner.settings.dialog != null && this.owner.settings.dialog.isShowing()) {
            this.owner.settings.dialog.dismiss();
        }
    }
}
