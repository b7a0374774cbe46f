/*
 * Records the volume spinner's position in volumeIndex and can send the doorbell setting to the
 * device.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class ScSettingAdvancedSelectListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced settings;

    ScSettingAdvancedSelectListener(ActivityScSettingAdvanced settings) {
        this.settings = settings;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {
        // ignoreSelection acts once. When set, it is cleared, and a setting is sent only if the
        // position differs from the stored volumeIndex. When clear, the selection is only
        // recorded.
        if (settings.ignoreSelection) {
            settings.ignoreSelection = false;
            if (settings.volumeIndex != position) {
                // The ringtone is sent 1-based, as spinner position plus 1. The volume is sent as
                // the raw spinner position.
                settings.sendDoorbellSetting(
                        settings.ringtoneSpinner.getSelectedItemPosition() + 1,
                        settings.volumeSpinner.getSelectedItemPosition());

            }
        }
        settings.volumeIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
