/*
 * Limits WiFi password input to the characters listed in the rule_wifi_password string.
 */
package com.velvalia.main;

import android.text.InputFilter;
import android.text.Spanned;

import com.intcomex.xpybell.gcm.R;

class ScWifiPasswordFilter implements InputFilter {
	final ActivityScSettingAdvanced activity;

	ScWifiPasswordFilter(ActivityScSettingAdvanced activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
							   Spanned dest, int dstart, int dend) {
		char[] confStr = activity.getText(R.string.rule_wifi_password).toString().toCharArray();
		String stringChars = new String(confStr);

		for (int i = start; i < end; i++) {
			String sChar = String.valueOf(source.charAt(i));
			// One disallowed character rejects the whole insertion: pasting "ab#" when '#' is not
			// listed inserts nothing. Deletions skip the loop and are allowed.
			if (!stringChars.contains(sChar)) {
				return "";
			}
		}
		return null;
	}

}
