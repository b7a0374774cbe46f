package com.velvalia.main;

import android.view.View;

/**
 * Closes the soft keyboard when a settings dialog field loses focus.
 */
class SettingAdvancedFocusListener implements View.OnFocusChangeListener {
    final ActivityScSettingAdvanced activity;

    SettingAdvancedFocusListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus)
            activity.hideKeyboard(v);
    }
}
