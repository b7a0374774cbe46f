/*
 * Validates a new device password from two fields and, if it passes, stores it on the wizard,
 * shows a wait dialog and connects to the found device with the default password.
 */
package com.pelvavik.wizard;

import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.main.LoadingWaitDialog;
import com.velvalia.main.TipUtil;

class SetPasswordClickListener implements View.OnClickListener {
    final ActivityWizard wizard;
    final EditText passwordField;
    final EditText confirmField;

    SetPasswordClickListener(ActivityWizard wizard, EditText passwordField, EditText confirmField) {
        this.wizard = wizard;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }

    @Override
    public void onClick(View v) {
        String password = passwordField.getText().toString();
        String confirmPassword = confirmField.getText().toString();
        // Checks run in order: empty field, match with the default security password, mismatch,
        // then byte length; each failure shows one toast and stops.
        if ((password.length() == 0) || (confirmPassword.length() == 0)) {
            TipUtil.showToast(wizard, wizard.getText(R.string.tips_all_field_can_not_empty).toString());
        } else {
            // Case is ignored here, so any casing of the default security password is refused.
            if (password.equalsIgnoreCase(wizard.getString(R.string.device_default_security_psw))) {
                TipUtil.showToast(wizard, wizard.getText(R.string.tips_fail_set_password).toString());
                return;
            }
            // This comparison is case-sensitive, unlike the default-password check above.
            if (!password.equals(confirmPassword)) {
                TipUtil.showToast(wizard, wizard.getText(R.string.tips_new_passwords_do_not_match).toString());
            } else if (password.getBytes().length > 32) {
                // The new password goes to the camera in a 32-byte slot.
                TipUtil.showToast(wizard, wizard.getText(R.string.setting_wizard_password_rule_tips).toString());
            } else {
                // The password is stored on the wizard before connectWithDefaultPassword is called
                // with the found device's id.
                wizard.devicePassword = password;
                wizard.progressDialog = new LoadingWaitDialog(wizard, 60,
                        R.string.tips_setting_wizard_connecting_to_device, null);
                // With cancelable set to false, the back key cannot dismiss the dialog while the
                // connection runs.
                wizard.progressDialog.setCancelable(false);
                wizard.progressDialog.show();
                wizard.connectWithDefaultPassword(wizard.lanSearchResult.getDevId());
            }
        }
    }

}
