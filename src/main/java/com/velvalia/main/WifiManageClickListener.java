/*
 * Builds and shows the Wi-Fi management dialog. It inflates the layout, fills a spinner with SSIDs
 * from the shared static wifiApList, and wires listeners for AP selection, password visibility and
 * the OK button. The builder is kept on the activity as dialogBuilder, replacing any earlier one
 * on each click. With an empty list the spinner, password field, checkbox and OK button are
 * disabled, leaving Cancel.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;

class WifiManageClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    WifiManageClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        View root = View.inflate(activity, R.layout.manage_device_wifi, null);
        activity.dialogBuilder = new CustomDialog(activity);
        activity.dialogBuilder.setTitle(activity.getResources().getString(R.string.dialog_ManagWiFiNetworks));
        activity.dialogBuilder.setCustomContent(root);
        final Spinner spinSSID = (Spinner)root.findViewById(R.id.spinWiFiSSID);
        final TextView tvSignal = (TextView)root.findViewById(R.id.tvWiFiSignal);
        final TextView tvSecurity = (TextView)root.findViewById(R.id.tvWiFiSecurity);
        final EditText etPassword = (EditText)root.findViewById(R.id.etWiFiPassword);
        final CheckBox cbShowHiddenPassword = (CheckBox)root.findViewById(R.id.cbShowHiddenPassword);
        // The array is sized to the list, so spinner position i matches wifiApList entry i.
        String[] ssidList = new String[ActivitySettingAdvanced.wifiApList.size()];
        for (int i = 0; i < ActivitySettingAdvanced.wifiApList.size(); i++) {
            Ex_SWifiAp ap = ActivitySettingAdvanced.wifiApList.get(i);
            // SSIDs arrive as byte arrays decoded with the default charset; trim strips characters
            // up to space, which includes NUL padding.
            String ssid = new String(ap.ssid).trim();
            ssidList[i] = ssid;
        }
        if (ActivitySettingAdvanced.wifiApList.size() == 0) {
            spinSSID.setEnabled(false);
            activity.dialogBuilder.setRightButtonEnabled(false);
            cbShowHiddenPassword.setEnabled(false);
            etPassword.setEnabled(false);
        }

        // Items use the app's own layout, while the dropdown uses the platform one.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item, ssidList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinSSID.setAdapter(arrayAdapter);
        spinSSID.setOnItemSelectedListener(new WifiApSelectListener(this, tvSecurity, tvSignal));

        cbShowHiddenPassword.setOnCheckedChangeListener(new PasswordVisibilityListener(this, etPassword));
        activity.dialogBuilder.setRightButton(activity.getResources().getString(R.string.btn_ok),
                new WifiApplyClickListener(this, etPassword, spinSSID));
        activity.dialogBuilder.setLeftButton(activity.getResources().getString(R.string.btn_cancel), null);
        // show2 is called only after the content, both buttons and all listeners are set.
        activity.dialogBuilder.show2();
    }
}
