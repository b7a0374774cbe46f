/*
 * Sends the field's current text, as bytes in the platform default charset, to the cell's
 * openDoorLock together with the door lock number fixed at construction.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.EditText;

class SendTextClickListener implements View.OnClickListener {
	final ActivityLiveViewQuad.LiveViewCell cell;
	final EditText editText;
	final int doorLockNumber;

	SendTextClickListener(ActivityLiveViewQuad.LiveViewCell cell, EditText editText, int doorLockNumber) {
		this.cell = cell;
		this.editText = editText;
		this.doorLockNumber = doorLockNumber;
	}

	public void onClick(View v) {
		byte[] text = editText.getText().toString().getBytes();
		cell.openDoorLock(text, doorLockNumber);
	}
}
