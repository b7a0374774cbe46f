package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

/**
 * 安全码点击监听器
 */
class SecurityCodeClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced activity;

    SecurityCodeClickListener(ActivitySettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An open dialog is closed first so only one security-code dialog is on screen.
        if (activity.dialogBuilder != null && activity.dialogBuilder.isShowing()) {
            activity.dialogBuilder.dismiss();
        }

        PasswordDialog.PasswordMode mode = PasswordDialog.PasswordMode.SECURITY_CODE_DEFAULT;
        // The enhance_password_rule resource wins over the per-device judgment check; when neither
        // applies the default mode stays.
        if (activity.getResources().getBoolean(R.bool.enhance_password_rule)) {
            // The enhanced rule uses the full-screen form; any type other than 1001 is the device
            // password, and the old field is locked while the stored one is still the default.
            activity.startModifyPassword(1002, activity.device.getView_pwd().equals(activity.getString(R.string.device_default_security_psw)));
            return;
        } else if (activity.helper.isSupportPasswordJudgment(activity.device.getDev_id1())) {
            mode = PasswordDialog.PasswordMode.SECURITY_CODE_JUDGMENT1;
        }
        PasswordDialog ad = new PasswordDialog(activity, mode);
        ad.setListener(new SecurityCodeListener(this));
        // Tells the dialog whether the stored view password still equals the default security
        // password.
        ad.setUseDefaultPassword(activity.device.getView_pwd().equals(activity.getString(R.string.device_default_security_psw)));
        activity.dialogBuilder = ad.show2();
    }
}
