/*
 * Sends Wi-Fi settings to the camera: the text field's value is XML-escaped, combined with the
 * ssid, mode and enctype of the access point chosen in the spinner, and sent as one IO control
 * message before the wizard moves on.
 */
package com.pelvavik.wizard;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLSetWifiReq;
import com.lorsatec.sdk.p2p.device.extend.Ex_SWifiAp;

class WifiSettingSubmitListener implements View.OnClickListener {
    final ActivityWizard wizard;
    final EditText ssidField;
    final Spinner apSpinner;

    WifiSettingSubmitListener(ActivityWizard wizard, EditText ssidField, Spinner apSpinner) {
        this.wizard = wizard;
        this.ssidField = ssidField;
        this.apSpinner = apSpinner;
    }

    @Override
    public void onClick(View v) {
        String tmpStr = "";
        String swapStr = "";
        String tmpOut = ssidField.getText().toString();
        String quote = String.valueOf('"');

        // Escapes the five XML special characters one at a time, so a<b&c becomes a&lt;b&amp;c.
        for (int i = 0; i < tmpOut.length(); i++) {
            tmpStr = tmpOut.substring(i + 0, i + 1);
            if (tmpStr.equals("<")) {
                tmpStr = "&lt;";
            } else if (tmpStr.equals(">")) {
                tmpStr = "&gt;";
            } else if (tmpStr.equals("&")) {
                tmpStr = "&amp;";
            } else if (tmpStr.equals("'")) {
                tmpStr = "&apos;";
            } else if (tmpStr.equals(quote)) {
                tmpStr = "&quot;";
            }
            swapStr += tmpStr;
        }

        int selectedPos = apSpinner.getSelectedItemPosition();
        // getSelectedItemPosition is negative when nothing is selected, which leaves selectedItem
        // null and ends in the fail toast.
        Ex_SWifiAp selectedItem = (selectedPos < 0) ? null
                : wizard.wifiApList.get(selectedPos);

        // A device that exists but is disconnected gets the connection-lost toast; a null device
        // skips this check and reaches the fail toast below.
        if ((wizard.p2pDevice != null) && (!wizard.p2pDevice.isConnected())) {
            Toast.makeText(wizard, wizard.getString(R.string.tips_setting_wizard_connecting_lost), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Sending needs connection info of at least 5009, the value DeviceConnectHandler treats as
        // connected.
        if ((wizard.p2pDevice != null) && (selectedItem != null)
                && (wizard.p2pDevice.getConnInfo() >= 5009)) {
            // getBytes uses the platform default charset, so one character such as é may take more
            // than one byte.
            byte[] data = Ex_IOCTRLSetWifiReq.toBytes(selectedItem.ssid, selectedItem.mode,
                    selectedItem.enctype, swapStr.getBytes());
            // data.length is passed as the size, so the whole built request is sent.
            wizard.p2pDevice.sendIOCtrl_outer(29, data, data.length);
            wizard.setStep(ActivityWizard.WizardStep.EXIT);
            wizard.handleStep(ActivityWizard.WizardStep.SUCCESS);
        } else {
            Toast.makeText(wizard, "fail...", Toast.LENGTH_SHORT).show();
        }
    }

}
