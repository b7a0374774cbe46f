/*
 * Focus listener for a confirm-code field: clears its hint while the field has focus and puts the
 * confirm-again hint back when focus leaves.
 */
package com.zenrelin.wizard;

import android.view.View;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;

class ConfirmCodeFocusListener implements View.OnFocusChangeListener {

	final NewSetupCameraActivity activity;
	final EditText editText;

	ConfirmCodeFocusListener(NewSetupCameraActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// A hint shows only in an empty field, so this matters only when nothing has been typed.
		if (!hasFocus) {
			editText.setHint(R.string.sc_hint_confirm_again);
		} else {
			editText.setHint("");
		}
	}

}
