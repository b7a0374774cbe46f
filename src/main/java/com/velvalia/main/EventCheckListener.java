/*
 * Copies a row checkbox's state into the matching event item and keeps the owner's select-all flag
 * in step.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;

class EventCheckListener implements View.OnClickListener {
    final ActivityEventList.EventAdapter holder;

    EventCheckListener(ActivityEventList.EventAdapter eventAdapter) {
        this.holder = eventAdapter;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold the row position as an Integer. A negative tag is ignored.
        int position = ((Integer) view.getTag()).intValue();
        if (position < 0) {
            return;
        }
        CheckBox checkBox = (CheckBox) view;
        this.holder.owner.eventList.get(position).checked = checkBox.isChecked();
        // Unticking any row clears allSelected. Ticking never sets it, even when every row ends up
        // ticked.
        if (!checkBox.isChecked()) {
            this.holder.owner.allSelected = false;
        }
    }
}
