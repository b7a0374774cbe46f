/*
 * Confirm-button handler that passes every click to the event list activity's onDownloadClick. The
 * activity's handler decides what gets downloaded.
 */
package com.velvalia.main;

import android.view.View;

class CloudEventDownloadConfirmListener implements View.OnClickListener {
    final ActivityScCloudEventList owner;

    CloudEventDownloadConfirmListener(ActivityScCloudEventList activityScCloudEventList) {
        this.owner = activityScCloudEventList;
    }

    @Override
    public void onClick(View v) {
        owner.onDownloadClick();
    }
}
