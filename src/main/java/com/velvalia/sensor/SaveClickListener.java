/*
 * Save-button handler for the pairing fragment: restarts pairing first, then sends a Bundle with
 * action code 8 to the fragment's setupActivity through onAction.
 */
package com.velvalia.sensor;

import android.os.Bundle;
import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final SensorPairingFragment self;
	SaveClickListener(SensorPairingFragment self){
		this.self = self;
	}
	@Override
	public void onClick(View v) {
    	this.self.restartPairing();
    	Bundle bundle = new Bundle();
    	bundle.putInt("action", 8);
    	this.self.setupActivity.onAction(bundle);
	}
}
