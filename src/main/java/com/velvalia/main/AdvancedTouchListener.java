/*
 * Sets pendingSelection on the advanced settings screen whenever a touch on the watched view ends
 * with ACTION_UP.
 */
package com.velvalia.main;

import android.view.MotionEvent;
import android.view.View;

class AdvancedTouchListener implements View.OnTouchListener {
	final ActivityScSettingAdvanced advancedSettings;

	AdvancedTouchListener(ActivityScSettingAdvanced advancedSettings) {
		this.advancedSettings = advancedSettings;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			this.advancedSettings.pendingSelection = true;
		}
		// Returning false leaves the touch unconsumed, so the view still handles it as it normally
		// would.
		return false;
	}
}
