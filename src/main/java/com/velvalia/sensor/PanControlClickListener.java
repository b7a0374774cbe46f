/*
 * Maps each pan control view to an action number (arrows 9 to 12, reset 13, save 14) and passes it
 * in an "action" bundle to the fragment's listener.
 */
package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;

import com.intcomex.xpybell.gcm.R;

class PanControlClickListener implements View.OnClickListener {

	final PanControlFragment owner;

	PanControlClickListener(PanControlFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		int action = -1;
		boolean hasAction = true;
		switch (v.getId()) {
		case R.id.panCtrlPt_arrow_up:
			action = 9;
			break;
		case R.id.panCtrlPt_arrow_down:
			action = 10;
			break;
		case R.id.panCtrlPt_arrow_left:
			action = 11;
			break;
		case R.id.panCtrlPt_arrow_right:
			action = 12;
			break;
		case R.id.panCtrlReset:
			action = 13;
			break;
		case R.id.panCtrlPanSave:
			action = 14;
			break;
		default:
			hasAction = false;
		}
		// Clicks on any other view send nothing, so -1 never reaches the listener.
		if (hasAction) {
			Bundle bundle = new Bundle();
			bundle.putInt("action", action);
			owner.listener.onAction(bundle);
		}
	}
}
