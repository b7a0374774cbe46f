/*
 * Check listener that shows the scroll view when checked and hides it otherwise.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

class ScrollVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityScSettingAdvanced activity;
    final ScrollView scrollView;

    ScrollVisibilityListener(ActivityScSettingAdvanced activityScSettingAdvanced, ScrollView scrollView) {
        this.activity = activityScSettingAdvanced;
        this.scrollView = scrollView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.scrollView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the hidden view's space in the layout, so the surrounding
            // views do not shift.
            this.scrollView.setVisibility(View.INVISIBLE);
        }
    }
}
