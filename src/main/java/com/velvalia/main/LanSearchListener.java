/*
 * Receives LAN search results and passes them, together with the upgrade message captured at click
 * time, to an UpgradeRunnable on the activity's UI thread.
 */
package com.velvalia.main;

import com.lorsatec.sdk.p2p.device.LanSearchManager;
import com.lorsatec.sdk.p2p.device.extend.SearchLAN_Result;

import java.util.LinkedList;

class LanSearchListener implements LanSearchManager.OnSearchListener {

    final CharSequence firmwareVersion;

    final FirmwareSearchClickListener owner;

    LanSearchListener(FirmwareSearchClickListener owner, CharSequence firmwareVersion) {
        this.owner = owner;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public void onSearch(LinkedList<SearchLAN_Result> lanSearchResults) {
        // runOnUiThread ensures the UI work in UpgradeRunnable runs on the main thread.
        this.owner.activity.runOnUiThread(new UpgradeRunnable(this, lanSearchResults));
    }
}
