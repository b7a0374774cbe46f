/*
 * Ignores selection events on the spinner it is attached to, so changing the choice triggers
 * nothing until other code reads the spinner.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * No-op spinner listener.
 */
class NoOpSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivityScSettingAdvanced activity;

    NoOpSpinnerListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
