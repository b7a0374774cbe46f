/*
 * Item selection listener whose two callbacks are both empty, so attaching it to a spinner leaves
 * selections without any effect.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class AdvancedSettingItemSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    final ActivityScSettingAdvanced advancedSettingActivity;

    AdvancedSettingItemSelectListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        advancedSettingActivity = activityScSettingAdvanced;

    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
    }

    public void onNothingSelected(AdapterView adapterview) {
    }
}
