/*
 * Shows the password hint only while the field is unfocused and clears it on focus, so the hint
 * never sits beside the cursor.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final ActivityScSettingAdvanced activity;

    PasswordFocusListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.activity.passwordEdit.setHint(R.string.sc_password_hint);
        } else {
            this.activity.passwordEdit.setHint("");
        }
    }
}
