/*
 * Checks the device-password dialog's fields and asks settingAdvancedHelper.setDevicePassword to
 * change the password. The check order is: any empty field shows a toast and returns, a mismatch
 * between new and confirm shows a toast and returns, and otherwise the change is made. The dialog
 * opened by ModifyPasswordClickListener is dismissed only after the change call, so after either
 * error toast it stays open for another try.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;

class PasswordChangeClickListener implements View.OnClickListener {
    final EditText confirmPasswordField;
    final EditText newPasswordField;
    final EditText oldPasswordField;
    final ModifyPasswordClickListener owner;

    PasswordChangeClickListener(ModifyPasswordClickListener modifyPasswordClickListener, EditText oldPasswordField, EditText newPasswordField, EditText confirmPasswordField) {
        this.owner = modifyPasswordClickListener;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
    }

    @Override
    public void onClick(View view) {
        String oldPassword = this.oldPasswordField.getText().toString();
        String newPassword = this.newPasswordField.getText().toString();
        String confirmPassword = this.confirmPasswordField.getText().toString();

        if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            TipUtil.showToast(this.owner.advancedSetting, this.owner.advancedSetting.getText(R.string.tips_all_columns_need_to_be_filled).toString());
            return;
        }

        // The comparison is exact and case-sensitive. For example, "1234" and "1234 " do not match
        // because of the trailing space.
        if (!newPassword.equals(confirmPassword)) {
            TipUtil.showToast(this.owner.advancedSetting, this.owner.advancedSetting.getText(R.string.tips_new_passwords_do_not_match).toString());
            return;
        }

        // The helper's return value replaces pendingViewPassword, which is passed back in on the
        // next change.
        this.owner.advancedSetting.pendingViewPassword = this.owner.advancedSetting.settingAdvancedHelper.setDevicePassword(oldPassword, newPassword, this.owner.advancedSetting.pendingViewPassword);

        // The dialog is dismissed only if the field is non-null and the dialog is still showing.
        // Otherwise this step is skipped.
        if (this.owner.advancedSetting.modifyWifiDialog != null && this.owner.advancedSetting.modifyWifiDialog.isShowing()) {
            this.owner.advancedSetting.modifyWifiDialog.dismiss();
        }
    }
}
