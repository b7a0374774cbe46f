package com.velvalia.main;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

/**
 * Checks the password typed in the arm dialog. An empty field shows a toast. Otherwise the
 * password goes to changeArmSettingStatus and then initArmSecurity, in that order. This listener
 * does not close the dialog.
 */
class PasswordConfirmListener implements View.OnClickListener {
    final LiveViewAuthClickListener host;
    final EditText passwordField;

    PasswordConfirmListener(LiveViewAuthClickListener host, EditText passwordField) {
        this.host = host;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View view) {
        String password = passwordField.getText().toString();
        if (password.length() == 0) {
            Toast.makeText(host.liveView, R.string.tips_input_password, Toast.LENGTH_SHORT).show();
        } else {
            host.liveView.changeArmSettingStatus(password);
            host.liveView.initArmSecurity();
        }
    }
}
