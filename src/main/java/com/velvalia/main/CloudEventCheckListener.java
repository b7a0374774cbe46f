/*
 * Copies a tapped checkbox's checked state into the selected flag of the event whose list position
 * is stored as the view's tag.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;

class CloudEventCheckListener implements View.OnClickListener {
    final ActivityScCloudEventList.EventAdapter owner;

    CloudEventCheckListener(ActivityScCloudEventList.EventAdapter eventAdapter) {
        this.owner = eventAdapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer, and a negative tag is ignored.
        int position = (Integer) v.getTag();
        if (position < 0) {
            return;
        }

        CheckBox checkBox = (CheckBox) v;
        owner.activity.events.get(position).selected = checkBox.isChecked();
        if (!checkBox.isChecked()) {
            // Unchecking any single box clears allSelected, and checking a box never sets it back.
            owner.activity.allSelected = false;
        }
    }
}
