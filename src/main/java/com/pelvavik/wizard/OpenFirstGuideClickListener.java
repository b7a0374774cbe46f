/*
 * Click handler that stores the found device's name, id and the default Wi-Fi Direct AP password
 * in the web controller, then opens FirstGuideOnActivity and finishes the wizard.
 */
package com.pelvavik.wizard;

import android.content.Intent;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.zenrelin.wizard.FirstGuideOnActivity;

class OpenFirstGuideClickListener implements View.OnClickListener {
    final ActivityWizard wizard;
    final String deviceName;

    OpenFirstGuideClickListener(ActivityWizard wizard, String deviceName) {
        this.wizard = wizard;
        this.deviceName = deviceName;
    }

    @Override
    public void onClick(View v) {
        JswOmgWebController webController = JswOmgWebController.getWebController(wizard, "ABUS");
        webController.setName(deviceName);
        // lanSearchResult is read here and below, so a search result must be set before this
        // button can be clicked.
        webController.setDid(wizard.lanSearchResult.getDevId());
        webController.setPassword(wizard.getString(R.string.device_default_wifi_direct_ap_psw));
        Intent intent = new Intent();
        intent.setClass(wizard, FirstGuideOnActivity.class);
        // Whether P2PDev.checkOvSerial accepts the id is passed on as the isOvSerial extra.
        intent.putExtra("isOvSerial", P2PDev.checkOvSerial(wizard.lanSearchResult.getDevId()));
        wizard.startActivity(intent);
        wizard.finish();
    }
}
