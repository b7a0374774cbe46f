package com.velvalia.main;

import android.view.View;

/**
 * 对话框关闭监听器
 */
class ControlClickListener2 implements View.OnClickListener {
    final AdminPasswordClickListener5 owner;

    ControlClickListener2(AdminPasswordClickListener5 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the setting activity's current dialog; no other state changes.
        owner.settingActivity.dialog.dismiss();
    }
}
