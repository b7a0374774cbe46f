/*
 * Turns the selected scan entry and the typed password into a set-Wi-Fi request and sends it
 * through the device of the activity reached via the owning WifiManageClickListener.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSetWifiReq;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;

/**
 * Sends the chosen network and typed password to the camera (IO 29); the reply (30) shows the
 * result.
 */
class WifiApplyClickListener implements View.OnClickListener {
    final WifiManageClickListener owner;
    final EditText passwordEdit;
    final Spinner ssidSpinner;

    WifiApplyClickListener(WifiManageClickListener owner, EditText passwordEdit, Spinner ssidSpinner) {
        this.owner = owner;
        this.passwordEdit = passwordEdit;
        this.ssidSpinner = ssidSpinner;
    }

    @Override
    public void onClick(View v) {
        // The spinner position indexes the static wifiApList, so the spinner entries must be in
        // the same order as that list, or another network is sent.
        Ex_SWifiAp ap = ActivitySettingAdvanced.wifiApList.get(ssidSpinner.getSelectedItemPosition());
        // ssid, mode and enctype are taken from the scanned entry as they are; the password is
        // encoded with the platform default charset.
        byte[] request = Ex_IOCTRLSetWifiReq.toBytes(ap.ssid, ap.mode, ap.enctype, passwordEdit.getText().toString().getBytes());
        owner.activity.device.sendIOCtrl_outer(29, request, request.length);
    }
}
