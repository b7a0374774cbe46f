/*
 * Click handler that reaches the settings activity through the admin-password OK listener that
 * owns it and closes that activity's current dialog, changing nothing else.
 */
package com.velvalia.main;

import android.view.View;

/**
 * 对话框关闭监听器
 */
class AdminPasswordFailDismissListener implements View.OnClickListener {
    final SettingAdminPasswordOkListener owner;

    AdminPasswordFailDismissListener(SettingAdminPasswordOkListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.settingActivity.dialog.dismiss();
    }
}
