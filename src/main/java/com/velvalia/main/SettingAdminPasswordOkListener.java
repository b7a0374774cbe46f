/*
 * Handles OK on the admin password prompt; nothing happens when no device is attached. An empty
 * field shows a toast. Otherwise the password is sent through settingHelper. A negative result
 * shows a failure dialog and re-initialises auto-login for the id in devIdEdit. Any other result
 * keeps the password as pendingPassword and moves the activity to QUERY_ADMIN_PSW_SENDING.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class SettingAdminPasswordOkListener implements View.OnClickListener {

    final ActivitySetting settingActivity;
    final EditText passwordField;

    SettingAdminPasswordOkListener(ActivitySetting activity, EditText pwdEdit) {
        this.settingActivity = activity;
        this.passwordField = pwdEdit;
    }

    @Override
    public void onClick(View v) {
        String password = this.passwordField.getText().toString();

        if (settingActivity.device != null) {
            if (this.passwordField.getText().toString().isEmpty()) {
                Toast.makeText(this.settingActivity, this.settingActivity.getResources().getString(R.string
                        .toast_all_field_can_not_empty), Toast.LENGTH_SHORT).show();
            } else {
                int send = this.settingActivity.settingHelper.sendAdminPassword(password);
                // Only a negative result counts as failure, so 0 takes the success branch.
                if (send < 0) {
                    // A showing dialog is closed first. The same dialog object is then refilled
                    // with the failure message, alert icon and an OK button running
                    // AdminPasswordFailDismissListener, and shown again.
                    if (this.settingActivity.dialog != null && this.settingActivity.dialog.isShowing()){
                        this.settingActivity.dialog.dismiss();
                    }
                    this.settingActivity.dialog.setMessage(this.settingActivity.getText(R.string.toast_fail_send_admin_passwd));
                    this.settingActivity.dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    this.settingActivity.dialog.setRightButton(this.settingActivity.getText(R.string.btn_ok), new
                            AdminPasswordFailDismissListener(this));
                    this.settingActivity.dialog.show2();
                    this.settingActivity.settingHelper.initAutoLoginParameters(this.settingActivity,
                            this.settingActivity.devIdEdit.getText().toString());
                } else {
                    this.settingActivity.pendingPassword = password;
                    this.settingActivity.handleState(ActivitySetting.ActivityState.QUERY_ADMIN_PSW_SENDING);
                }
            }
        }
    }
}
