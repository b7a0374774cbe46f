/*
 * Click listener for the cloud storage overwrite checkbox. It passes the checkbox's checked state
 * and the reserve-event spinner's selected position to the settings helper's cloud binding call.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;

import com.intcomex.xpybell.gcm.R;

class CloudOverwriteListener implements android.view.View.OnClickListener {
    CloudOverwriteListener(ActivitySettingAdvanced activitySettingAdvanced) {
        this.settingsActivity = activitySettingAdvanced;
    }

    final ActivitySettingAdvanced settingsActivity;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Clicks from any other view are ignored, which also limits the CheckBox cast to this id.
        if (view.getId() == R.id.ckb_cloud_storage_overwrite) {
            this.settingsActivity.helper.setCloudBindingSetting(this.settingsActivity.spinCloudStorageReserveEvent.getSelectedItemPosition(), ((CheckBox) view).isChecked());
        }
    }
}
