/*
 * Shows the network hint on the network field only while it lacks focus, and clears it while the
 * field has focus for editing.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class NetworkHintFocusListener implements View.OnFocusChangeListener {
	final ActivityScSettingAdvanced activity;

	NetworkHintFocusListener(ActivityScSettingAdvanced activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.networkEdit.setHint(R.string.sc_network_hint);
		}
		else {
			activity.networkEdit.setHint("");
		}
	}
}
