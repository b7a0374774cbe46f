/*
 * Validates the admin-password form and, only when it passes, hands the old and new passwords to
 * the activity's settingAdvancedHelper. The click reads the three fields, then takes exactly one
 * of three outcomes: a toast for any empty field, a toast for a mismatch, or the password change.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;

class AdminPasswordClickListener implements View.OnClickListener {
    final EditText confirmPasswordField;
    final EditText newPasswordField;
    final EditText oldPasswordField;
    final ModifyAdminPasswordClickListener owner;

    AdminPasswordClickListener(ModifyAdminPasswordClickListener modifyAdminPasswordClickListener, EditText oldPasswordField, EditText newPasswordField, EditText confirmPasswordField) {
        this.owner = modifyAdminPasswordClickListener;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
    }

    @Override
    public void onClick(View view) {
        String oldPassword = this.oldPasswordField.getText().toString();
        String newPassword = this.newPasswordField.getText().toString();
        String confirmPassword = this.confirmPasswordField.getText().toString();

        // Emptiness is checked before matching, so three blank fields show the fill-all toast,
        // never the mismatch toast. This listener does not close any dialog on success or on
        // error.
        if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            TipUtil.showToast(this.owner.activity, this.owner.activity.getText(R.string.tips_all_columns_need_to_be_filled).toString());
        } else if (newPassword.equals(confirmPassword)) {
            this.owner.activity.settingAdvancedHelper.setAdminPassword(oldPassword, newPassword);
        } else {
            TipUtil.showToast(this.owner.activity, this.owner.activity.getText(R.string.tips_new_passwords_do_not_match).toString());
        }
    }
}
