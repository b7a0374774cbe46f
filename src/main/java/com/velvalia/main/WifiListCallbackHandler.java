/*
 * Handles device replies while a Wi-Fi network is being added. A list reply fills the activity's
 * wifiList and shows the SSIDs. A set-Wi-Fi reply either opens the connect dialog or shows an
 * error message.
 */
package com.velvalia.main;

import android.util.Log;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDevData;
import com.lorsatec.sdk.p2p.device.P2PDevHandler;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class WifiListCallbackHandler extends P2PDevHandler {

    final ActivityAddDeviceWifi wifiActivity;

    WifiListCallbackHandler(ActivityAddDeviceWifi activityAddDeviceWifi) {
        super();
        wifiActivity = activityAddDeviceWifi;
    }

    public void onCallback(P2PDevData.Callback callback) {
        Log.d("P2P_DEBUG", "onCallback");
        // A callback with null data is ignored for every code.
        if (callback.getData() == null)
            return;
        // Code 28 is logged as the Wi-Fi AP list response.
        if (callback.getCode() == 28) {
            Log.d("P2P_DEBUG", "onCallback - IOCTRL_TYPE_LISTWIFIAP_RESP");
            wifiActivity.wifiList = Ex_SWifiAp.getListFromData(callback.getData(),true);
            List<String> nameList = new ArrayList<>();
            Ex_SWifiAp wifiAp;
            for (Iterator iterator = wifiActivity.wifiList.iterator(); iterator.hasNext(); ) {
                wifiAp = (Ex_SWifiAp) iterator.next();
                // String.trim drops leading and trailing characters up to U+0020, including zero
                // padding in the SSID bytes.
                String ssid = new String(wifiAp.ssid).trim();
                Log.d("P2P_DEBUG", "ssid: " + ssid + ", sec: " + wifiAp.getSecurity());
                nameList.add(ssid);
            }
            wifiActivity.showWifiList(nameList);
        } else if (callback.getCode() == 30) {
            // Masking reads the first byte as 0 to 255, so results 0, 1 and 2 open the connect
            // dialog and anything above 2 shows the error.
            int ret = callback.getData()[0]&0xff;
            Log.d("P2P_DEBUG", "onCallback - IOCTRL_TYPE_SETWIFI_RESP - result=" + ret );
            if (ret < 0 || ret > 2)
                wifiActivity.showMessage(wifiActivity.getString(R.string.wifi_setting_error));
            else
                wifiActivity.showConnectDialog();
        }
    }
}
