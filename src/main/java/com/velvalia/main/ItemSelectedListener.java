/*
 * Records each frame-rate spinner selection and, only while the melodySetting flag is armed, sends
 * byte command 150 with the wake-duration byte for the newly selected position.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final ActivityScSettingAdvanced activity;

    ItemSelectedListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.activity = activityScSettingAdvanced;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
        // The flag is cleared on the first selection after it is armed, so each arming allows at
        // most one send.
        if (this.activity.melodySetting) {
            this.activity.melodySetting = false;
            // Reselecting the stored index sends nothing; framerateIndex is updated at the end in
            // every case.
            if (this.activity.framerateIndex != index) {
                this.activity.sendByteCommand(150, this.activity.toWakeDurationByte(this.activity.framerateSpinner.getSelectedItemPosition()), true);
                this.activity.initializing = true;
            }
        }
        this.activity.framerateIndex = index;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
