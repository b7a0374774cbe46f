/*
 * Click listener for the advanced settings activity whose click handler does nothing at all.
 */
package com.velvalia.main;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    EmptyClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
