/*
 * Starts a LAN device search ahead of a firmware upgrade, but only after checking that firmware
 * data exists, that the upgrade message isn't the already-latest text, and that a device is
 * present. The results go to a LanSearchListener, which carries the upgrade message.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.LanSearchManager;

class FirmwareSearchClickListener implements View.OnClickListener {

    final ActivitySettingAdvanced activity;

    /**
     * While this flag is set, clicks start no new search; it is set just before a search begins.
     */
    boolean searchInProgress = false;

    FirmwareSearchClickListener(ActivitySettingAdvanced advanced) {
        this.activity = advanced;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.currentFwVersion == null) {
            Toast.makeText(this.activity, R.string.tips_fw_has_no_data, Toast.LENGTH_LONG).show();
            return;
        }

        CharSequence firmwareUpgradeMessage = this.activity.getFirmwareUpgradeMessage();
        // An upgrade message equal to the localized already-latest string means there is nothing
        // to upgrade, so no search is started.
        if (firmwareUpgradeMessage.equals(this.activity.getResources().getString(R.string.tips_fw_is_new_already))) {
            return;
        }

        if (this.activity.device == null) {
            return;
        }

        if (searchInProgress) {
            return;
        }

        searchInProgress = true;

        LanSearchManager lanSearchManager = new LanSearchManager();
        lanSearchManager.setOnSearchListener(new LanSearchListener(this, firmwareUpgradeMessage));
        lanSearchManager.startSearch();
    }
}
