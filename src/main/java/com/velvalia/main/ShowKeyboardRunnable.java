/*
 * Runnable that focuses the passcode screen's hidden input and opens the soft keyboard for it.
 */
package com.velvalia.main;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

	final ActivityPasscodeLock owner;

	ShowKeyboardRunnable(ActivityPasscodeLock activityPasscodeLock) {
		this.owner = activityPasscodeLock;
	}

	@Override
	public void run() {
		// Focus is requested first because the input method shows the keyboard for a focused view.
		this.owner.hiddenInput.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) this.owner
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no extra show options.
		inputManager.showSoftInput(this.owner.hiddenInput,
				0);
	}
}
