/*
 * Click handler that stores the found device's name, id and default Wi-Fi Direct AP password in
 * the web controller, saves the camera, then opens the main screen and finishes the wizard.
 */
package com.pelvavik.wizard;

import android.content.Intent;
import android.view.View;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.web.JswOmgWebController;
import com.velvalia.main.ActivityMain;
import com.zenrelin.wizard.CameraSaver;

class OpenMainClickListener implements View.OnClickListener {
    final ActivityWizard wizard;
    final String deviceName;

    OpenMainClickListener(ActivityWizard wizard, String deviceName) {
        this.wizard = wizard;
        this.deviceName = deviceName;
    }

    @Override
    public void onClick(View v) {
        JswOmgWebController webController = JswOmgWebController.getWebController(wizard, "ABUS");
        webController.setName(deviceName);
        webController.setDid(wizard.lanSearchResult.getDevId());
        webController.setPassword(wizard.getString(R.string.device_default_wifi_direct_ap_psw));

        // The save call runs before ActivityMain is started, so the main screen opens only after
        // it returns.
        CameraSaver.saveCamera(wizard);
        Intent intent = new Intent();
        intent.setClass(wizard, ActivityMain.class);
        intent.putExtra("P2PDev_index", 0);
        intent.putExtra("EqualsDefaultPWD", false);
        intent.putExtra("needReconnect", true);
        // CLEAR_TOP removes activities above an existing ActivityMain in the task; the extras ask
        // for device index 0 and a reconnect.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        wizard.startActivity(intent);
        wizard.finish();
    }

}
