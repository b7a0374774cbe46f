/*
 * Sets up the Wi-Fi of a camera reached through the static p2pDevice, which must be set before
 * this activity starts because onCreate reads it without a null check. On start, and each time the
 * SSID row is tapped, the activity sends IO control 27 and waits with a dialog.
 * WifiListCallbackHandler gets the reply and can show the access points through showWifiList.
 * Picking an entry fills selectedAp and the SSID, signal and security labels. OK then sends
 * command 29 with that access point and the typed password, and showConnectDialog and showMessage
 * replace whichever dialog is showing.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.P2PDevHandler;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSetWifiReq;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;
import com.velvalia.ui.adapter.WifiListAdapter;

import java.util.Arrays;
import java.util.List;

public class ActivityAddDeviceWifi extends BaseWifiActivity {
    public static P2PDev p2pDevice;
    public Ex_SWifiAp selectedAp;
    public List<Ex_SWifiAp> wifiList;

    public TextView ssidText;
    public TextView signalText;
    public TextView securityText;
    public EditText passwordEdit2;

    /**
     * Registered in onResume and again in each requestWifiList, and removed in onPause, so device
     * replies only arrive while the activity is in the foreground.
     */
    private P2PDevHandler ioCtrlHandler = new WifiListCallbackHandler(this);

    final void showConnectDialog() {
        this.dismissDialog();
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle(this.getString(R.string.note));
        customDialog.setMessage(this.getString(R.string.tip_wifi_connect));
        customDialog.setRightButton(this.getString(R.string.btn_ok), (view) -> {
            // The device's id and view password are passed back through returnNewDevice before the
            // P2P connection is stopped.
            this.returnNewDevice(p2pDevice.getDev_id1(), p2pDevice.getView_pwd());
            p2pDevice.stopConn(true);
            this.dialog.dismiss();
        });
        // this.dialog is given the shown dialog here, before any click can happen, so the button's
        // dismiss acts on this dialog.
        this.dialog = customDialog.show2();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.setResult(RESULT_CANCELED);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_device_wifi);
        ((ImageView) this.findViewById(R.id.imgBack)).setOnClickListener((view) -> {
            this.onBackPressed();
        });
        ((TextView) this.findViewById(R.id.tvDevWifi)).setText(this.getString(R.string.device_wifi, new Object[]{p2pDevice.getCam_name()}));
        this.ssidText = (TextView) this.findViewById(R.id.tvWiFiSSID);
        this.signalText = (TextView) this.findViewById(R.id.tvWiFiSignal);
        this.securityText = (TextView) this.findViewById(R.id.tvWiFiSecurity);
        this.passwordEdit2 = (EditText) this.findViewById(R.id.etWiFiPassword);
        ((CheckBox) this.findViewById(R.id.cbShowHiddenPassword)).setOnCheckedChangeListener((button, isChecked) -> {
            // Checked shows the password as plain text, unchecked masks it.
            this.passwordEdit2.setTransformationMethod(!isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            // Changing the transformation can move the cursor, so it is put back at the end of the
            // text.
            this.passwordEdit2.setSelection(this.passwordEdit2.getText().length());
        });
        this.findViewById(R.id.llWiFiSSID).setOnClickListener((view) -> {
            this.requestWifiList();
        });
        this.findViewById(R.id.btnOk).setOnClickListener((view) -> {
            // Needs a non-empty SSID and a password of at least 8 characters. Otherwise the click
            // does nothing and shows no message. The list click fills ssidText and selectedAp
            // together, which is how sendWifiPassword can read selectedAp after this check.
            if (!this.ssidText.getText().toString().isEmpty() && this.passwordEdit2.getText().toString().length() >= 8) {
                this.sendWifiPassword(this.passwordEdit2.getText().toString());
            }

        });
        // The SSID is chosen from the dialog list instead.
        this.findViewById(R.id.spinWiFiSSID).setVisibility(View.GONE);
        this.requestWifiList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (p2pDevice != null) {
            p2pDevice.unregRecvIOCtrlListener(this.ioCtrlHandler);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (p2pDevice != null) {
            p2pDevice.regRecvIOCtrlListener(this.ioCtrlHandler);
        }

    }

    @SuppressLint("SetTextI18n")
    void showWifiList(List<String> names) {
        this.dismissDialog();
        // Each call makes a new dialog, after dismissing the old one, so no two list dialogs are
        // open at once.
        View content = View.inflate(this, R.layout.search_dev, null);
        this.dialog = new CustomDialog(this);
        this.dialog.setTitle(this.getString(R.string.title_wifi_list));
        this.dialog.setCustomContent(content);
        // Not cancelable, so the dialog closes only through Cancel or by picking an entry.
        this.dialog.setCancelable(false);
        this.dialog.setLeftButton(this.getString(R.string.btn_cancel), (view) -> {
            ActivityAddDeviceWifi.this.dialog.dismiss();
        });
        ListView listView = (ListView) content.findViewById(R.id.lstSearchResult);
        listView.setAdapter(new WifiListAdapter(this.dialog.getLayoutInflater(), names));
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The position indexes wifiList, while the adapter shows names, so names must have the
            // same order and length as wifiList.
            Ex_SWifiAp ap = this.wifiList.get(position);
            this.selectedAp = ap;
            this.ssidText.setText(ap.getSsid());
            this.signalText.setText(": " + ap.getSignal());
            this.securityText.setText(": " + ap.getSecurity());
            this.dialog.dismiss();
        });
        this.dialog.show2();
    }

    /**
     * Shows a one-button dialog with the given text, replacing the current one.
     */
    final void showMessage(String message) {
        this.dismissDialog();
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setMessage(message);
        customDialog.setRightButton(this.getString(R.string.btn_ok), (view) -> {
            this.dialog.dismiss();
        });
        this.dialog = customDialog.show2();
    }

    // Asks the device for the access points it can see; the answer arrives in ioCtrlHandler
    private void requestWifiList() {
        this.showWaitingDialog();
        p2pDevice.regRecvIOCtrlListener(this.ioCtrlHandler);
        // The request is eight zero bytes.
        byte[] request = new byte[8];
        Arrays.fill(request, (byte) 0);
        request[0] = 0;
        p2pDevice.sendIOCtrl_outer(27, request, request.length);
    }

    private void sendWifiPassword(String password) {
        Ex_SWifiAp ap = this.selectedAp;
        // The SSID, mode and encryption type come from the device's own list entry. Only the
        // password is typed, and getBytes encodes it with the platform default charset.
        byte[] request = Ex_IOCTRLSetWifiReq.toBytes(ap.ssid, ap.mode, ap.enctype, password.getBytes());
        p2pDevice.sendIOCtrl_outer(29, request, request.length);
    }
}
