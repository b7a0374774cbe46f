/*
 * Flips the cloud list's allSelected flag and copies the new value to every event item. It then
 * logs the flag and redraws the list.
 */
package com.velvalia.main;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final ActivityScCloudEventList cloudEventList;

    SelectAllClickListener(ActivityScCloudEventList cloudEventList) {
        this.cloudEventList = cloudEventList;
    }

    @Override
    public void onClick(View view) {
        // The state is flipped, not set. Two clicks leave every item with the value the flag held
        // before the first click.
        this.cloudEventList.allSelected = !this.cloudEventList.allSelected;
        for (ActivityScCloudEventList.EventItem item : this.cloudEventList.events) {
            item.selected = this.cloudEventList.allSelected;
        }
        System.out.println("delSelAllOnClickListener, m_bSelAll=" + this.cloudEventList.allSelected);
        this.cloudEventList.adapter.notifyDataSetChanged();
    }
}
