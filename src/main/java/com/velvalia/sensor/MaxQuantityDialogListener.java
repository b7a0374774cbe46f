/*
 * OK handler for the sensor limit dialog of SensorAddFragment: it sends action 16 to the
 * fragment's listener, then dismisses the dialog.
 */
package com.velvalia.sensor;

import android.content.DialogInterface;
import android.os.Bundle;

class MaxQuantityDialogListener implements DialogInterface.OnClickListener {

	final SensorAddFragment owner;

	MaxQuantityDialogListener(SensorAddFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 16);
		owner.listener.onAction(bundle);
		dialog.dismiss();
	}
}
