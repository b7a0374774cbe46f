/*
 * Sends a resolution change command to the device only when a new spinner selection follows a user
 * touch recorded by SettingTouchListener.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ActivityScSettingAdvanced activity;

	SpinnerItemSelectedListener(ActivityScSettingAdvanced activity) {
		this.activity = activity;
	}

	/* Only a selection made by the user's touch sends the new resolution */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		if (activity.spinnerTouched == true) {
			activity.spinnerTouched = false;
			// The command is sent only if the position differs from the last recorded index, and
			// the touch flag is cleared so the next selection made by code does not send. Setting
			// initializing marks that a change is pending.
			if (activity.resolutionIndex != pos) {
				activity.sendByteCommand(148,
						(byte) activity.resolutionSpinner.getSelectedItemPosition(), true);
				activity.initializing = true;
			}

		}
		// Updated on every selection, including ones set by code, so the comparison above always
		// uses the latest position.
		activity.resolutionIndex = pos;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
