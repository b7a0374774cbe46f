/*
 * Copies a row checkbox's checked state onto the selected flag of the event at the position stored
 * in the view tag.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;

class EventCheckBoxClickListener implements View.OnClickListener {
	final ActivityScEventListSD.EventAdapter adapter;

	EventCheckBoxClickListener(ActivityScEventListSD.EventAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int pos = (Integer)v.getTag();
		if(pos < 0) return;
		CheckBox cb = (CheckBox)v;
		adapter.activity.events.get(pos).selected = cb.isChecked();
		// Unchecking any row clears allSelected; checking a row never sets it back.
		if (!cb.isChecked()) {
			adapter.activity.allSelected = false;
		}
	}
}
