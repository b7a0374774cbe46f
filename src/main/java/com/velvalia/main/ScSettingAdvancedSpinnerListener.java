/*
 * Selection listener for a spinner on the advanced settings screen. Both callbacks are empty, so
 * selection changes have no effect here.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class ScSettingAdvancedSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced settings;

    ScSettingAdvancedSpinnerListener(ActivityScSettingAdvanced settings) {
        this.settings = settings;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
