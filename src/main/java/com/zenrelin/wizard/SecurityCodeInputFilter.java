/*
 * Accepts an insertion only when every inserted character appears in the rule_security_code string
 * resource.
 */
package com.zenrelin.wizard;

import android.text.InputFilter;
import android.text.Spanned;

import com.intcomex.xpybell.gcm.R;

class SecurityCodeInputFilter implements InputFilter { // 安全码输入限制
    final NewSetupCameraActivity hostActivity;

    SecurityCodeInputFilter(NewSetupCameraActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        char[] rules = hostActivity.getText(R.string.rule_security_code).toString().toCharArray();
        for (int index = start; index < end; ++index) {
            String rule = new String(rules);
            // One disallowed character rejects the whole insertion by returning empty. For
            // example, pasting 12a when a is not in the rule inserts nothing. Returning null keeps
            // the input as typed, and an empty insertion always returns null.
            if (!rule.contains(String.valueOf(source.charAt(index)))) {
                return "";
            }
        }
        return null;
    }
}
