/*
 * Focus listener for a new-code field: clears its hint while the field has focus and restores the
 * enter-new-code hint when focus leaves.
 */
package com.zenrelin.wizard;

import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;

class NewCodeFocusListener implements View.OnFocusChangeListener {
	final NewSetupCameraActivity activity;
	final EditText editText;

	NewCodeFocusListener(NewSetupCameraActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A hint shows only in an empty field, so this matters only when nothing has been typed.
		if (!hasFocus) {
			this.editText.setHint(R.string.sc_hint_enter_new_code);
		} else {
			this.editText.setHint("");
		}
	}

}
