/*
 * Spinner selection listener whose callbacks both do nothing. Attaching it makes selections on
 * that spinner have no side effect, whatever the position.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class EmptySettingSelectionListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced activity;

    EmptySettingSelectionListener(ActivityScSettingAdvanced activityScSettingAdvanced) {
        this.activity = activityScSettingAdvanced;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
