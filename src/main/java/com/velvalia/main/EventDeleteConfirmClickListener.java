/*
 * Handles the delete button of the event list. If no event is checked, a toast asks the user to
 * select events. Otherwise a yes/no confirmation dialog opens, and its buttons are wired to
 * EventDeleteActionClickListener and EventCancelClickListener. Both of those reach the activity
 * through this listener's owner field.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class EventDeleteConfirmClickListener implements View.OnClickListener {
    final ActivityEventList owner;

    EventDeleteConfirmClickListener(ActivityEventList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean hasChecked = false;
        // The scan stops at the first checked item; an empty list counts as nothing checked and
        // gives the toast.
        for (ActivityEventList.EventItem item : owner.eventList) {
            if (item.checked) {
                hasChecked = true;
                break;
            }
        }

        if (!hasChecked) {
            Toast.makeText(owner, owner.getText(R.string.tips_sel_events), Toast.LENGTH_SHORT).show();
        } else {
            owner.dialog = new CustomDialog(owner);
            owner.dialog.setMessage(owner.getText(R.string.tips_del_events));
            owner.dialog.setRightButton(owner.getText(R.string.btn_yes), new EventDeleteActionClickListener(this));
            owner.dialog.setLeftButton(owner.getText(R.string.btn_no), new EventCancelClickListener(this));
            owner.dialog.show2();
        }
    }
}
