/*
 * Click handler that closes the setting dialog reached through the SaveClickListener it was
 * created with.
 */
package com.velvalia.main;

import android.view.View;

class NestedSettingClickListener implements View.OnClickListener {
    final SaveClickListener controller;

    NestedSettingClickListener(SaveClickListener controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setting.dialog.dismiss();
    }
}
