/*
 * Click handler for the cloud event list's search button; it logs the click to standard output and
 * asks the owning activity to show its search dialog.
 */
package com.velvalia.main;

import android.view.View;

class CloudEventSearchClickListener implements View.OnClickListener {
    final ActivityScCloudEventList owner;

    CloudEventSearchClickListener(ActivityScCloudEventList activityScCloudEventList) {
        this.owner = activityScCloudEventList;
    }

    @Override
    public void onClick(View v) {
        System.out.println("searchOnClickListene");
        owner.showSearchDialog();
    }

}
