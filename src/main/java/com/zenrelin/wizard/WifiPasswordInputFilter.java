/*
 * Accepts an insertion only when every inserted character appears in the rule_wifi_password string
 * resource.
 */
package com.zenrelin.wizard;

import android.text.InputFilter;
import android.text.Spanned;

import com.intcomex.xpybell.gcm.R;

class WifiPasswordInputFilter implements InputFilter { // 无线密码输入限制

    final NewSetupCameraActivity hostActivity;

    WifiPasswordInputFilter(NewSetupCameraActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        char[] rules = hostActivity.getText(R.string.rule_wifi_password).toString().toCharArray();
        for (int index = start; index < end; ++index) {
            String rule = new String(rules);
            // One disallowed character rejects the whole insertion by returning empty. For
            // example, typing a space that the rule lacks inserts nothing. Returning null keeps
            // the input as typed, and an empty insertion always returns null.
            if (!rule.contains(String.valueOf(source.charAt(index)))) {
                return "";
            }
        }
        return null;
    }
}
