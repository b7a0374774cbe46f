/*
 * Handles Next: with a non-empty SSID it starts the Wi-Fi Direct search when a scan result was
 * picked, or goes to FOUND_NO_WIFI_DIRECT otherwise; an empty SSID only shows a toast.
 */
package com.pelvavik.wizard;

import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.DebugName;

class NextClickListener implements View.OnClickListener {
    final ActivityWizard wizard;

    NextClickListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {

        DebugName.Debug(DebugName.WIZARD, "onClickNext", "ActivityWizard",
                "onClickNext editCameraSsid = " + wizard.ssidEditText
                        + "\n mTargetAP=" + wizard.selectedScanResult);
        /*
         * 检测SSID是否为空 mTargetAP != null 说明是wifiDirect
         */

        String editString = wizard.ssidEditText.getText().toString().trim();
        // The text is trimmed first, so an SSID made only of spaces counts as empty.
        if (!editString.equals("")) {

            if (wizard.selectedScanResult != null) {
                // The timer runs 30000 ms in total with a tick every 2000 ms and is started before
                // the searching step is shown; the SSID field is cleared only on this path.
                wizard.wifiDirectTimer = wizard.new WifiDirectTimer(30000L, 2000L);
                wizard.wifiDirectTimer.start();

                wizard.setStep(ActivityWizard.WizardStep.SEARCHING_WIFI_DIRECT);
                wizard.handleStep(ActivityWizard.WizardStep.SEARCHING_WIFI_DIRECT);

                wizard.ssidEditText.setText("");
            } else { // not AP

                wizard.setStep(ActivityWizard.WizardStep.FOUND_NO_WIFI_DIRECT);
                wizard.handleStep(ActivityWizard.WizardStep.FOUND_NO_WIFI_DIRECT);
            }
        } else {
            // The duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(wizard,
                    wizard.getText(R.string.please_choose_a_device), 0).show();
        }

    }
}
