/*
 * Ringtone spinner listener that sends the doorbell setting only for a change the user made. The
 * touch flag is cleared on use, and the last position is always recorded, so a programmatic
 * selection sets the baseline without sending anything.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class SettingSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced activity;

    SettingSpinnerSelectionListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.activity = activityScSettingAdvanced;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.userTouched) {
            this.activity.userTouched = false;
            if (this.activity.ringtoneIndex != position) {
                // The ringtone goes out one-based: position 0 is sent as 1. The volume is sent as
                // its plain position.
                this.activity.sendDoorbellSetting(this.activity.ringtoneSpinner.getSelectedItemPosition() + 1, this.activity.volumeSpinner.getSelectedItemPosition());
            }
        }
        this.activity.ringtoneIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
