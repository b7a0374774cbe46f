/*
 * Switch handler that saves the mobile-download choice to the "tips" preferences each time it
 * changes.
 */
package com.velvalia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class MobileDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityScCloudEventList owner;

    MobileDownloadCheckListener(ActivityScCloudEventList activityScCloudEventList) {
        this.owner = activityScCloudEventList;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preferences are opened through the static activity instance, not through the owner
        // field.
        SharedPreferences pref = ActivityScCloudEventList.instance.getSharedPreferences("tips", Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = pref.edit();
        localEditor.putBoolean("mobile_download", isChecked);
        // commit() writes synchronously on the calling thread and returns only when the write has
        // finished.
        localEditor.commit();
    }
}
