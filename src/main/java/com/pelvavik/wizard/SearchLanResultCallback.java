/*
 * Takes LAN search results for the Wi-Fi Direct timer, stops the poller at the first acceptable
 * device, and marks that device as already stored (deviceInList) or new (wifiDirectFound).
 */
package com.pelvavik.wizard;

import com.lorsatec.sdk.database.DatabaseHelper;
import com.lorsatec.sdk.p2p.device.extend.SearchLAN_Result;
import com.velvalia.main.DidValidator;
import com.velvalia.main.FlagHolder;

import java.util.LinkedList;

class SearchLanResultCallback implements SsidPoller.Callback {
    final ActivityWizard.WifiDirectTimer searchTask;

    SearchLanResultCallback(ActivityWizard.WifiDirectTimer searchTask) {
        this.searchTask = searchTask;
    }

    @Override
    public void onSearchStopped() {
        // Drops the timer's poller reference when the search stops.
        searchTask.stopPoller = null;
    }

    @Override
    public void onResultsFound(LinkedList<SearchLAN_Result> results) {
        DatabaseHelper dbManager = new DatabaseHelper(searchTask.wizard);
        for (int j = 0; j < results.size(); j++) {
            // Each result is written to the wizard before it is checked, so without a match
            // lanSearchResult ends as the last element, and on a match it is that device.
            searchTask.wizard.lanSearchResult = results.get(j);
            DidValidator validator = new DidValidator();
            // A result is tried when FlagHolder.enabled is set or DidValidator accepts its id; an
            // exception from the lookup is printed and the loop goes on.
            if ((FlagHolder.enabled)
                    || (validator.isSupportedDid(searchTask.wizard.lanSearchResult.getDevId()))) {
                try {
                    // a device already stored locally counts as "already in list"
                    if (dbManager.querySystemName(searchTask.wizard.lanSearchResult
                            .getDevId()) != null) {
                        searchTask.deviceInList = true;
                        searchTask.stopPoller.stop(true);
                        return;
                    }
                    searchTask.wifiDirectFound = true;
                    searchTask.stopPoller.stop(true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
