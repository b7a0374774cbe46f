/*
 * Checked-change listener that shows the given scroll view when the switch is checked, and makes
 * it INVISIBLE when unchecked, so the view keeps its layout space instead of collapsing.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

class SettingVisibilityCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityScSettingAdvanced activity;
    final ScrollView scrollView;

    SettingVisibilityCheckedListener(ActivityScSettingAdvanced activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int visibility = isChecked ? View.VISIBLE : View.INVISIBLE;
        scrollView.setVisibility(visibility);
    }
}
