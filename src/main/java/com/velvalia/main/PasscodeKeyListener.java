package com.velvalia.main;

import android.view.KeyEvent;
import android.view.View;

class PasscodeKeyListener implements View.OnKeyListener {
	final ActivityPasscodeLock activity;

	PasscodeKeyListener(ActivityPasscodeLock activity) {
		this.activity = activity;
	}

	/**
	 * Since there is no text change listener of TextView, so here we must
	 * handle "delete key" of hardware
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		/* Handle DEL key and move focus to last pin box */
		if (keyCode == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Steps back one box and clears it; ignoreNextChange is set only when a box was
			// actually cleared.
			activity.pinIndex--;
			// Deleting at the first box goes to -1 and back to 0, and nothing is cleared.
			if (activity.pinIndex < 0) {
				/* in case of over-delete, stay at the first PIN box */
				activity.ignoreNextChange = false;
				activity.pinIndex = 0;
			} else {
				activity.pinBoxes[activity.pinIndex].setText("");
				activity.ignoreNextChange = true;
			}
		}
		// Returning false lets the key event go on to default handling.
		return false;
	}
}
