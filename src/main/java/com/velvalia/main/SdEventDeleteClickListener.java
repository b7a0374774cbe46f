/*
 * Starts deleting SD-card events. If no event in the activity's list is selected, a tip is shown.
 * Otherwise a confirmation dialog opens, with yes running DeleteEventsClickListener and no running
 * CancelSelectClickListener, both given this listener.
 */
package com.velvalia.main;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

import java.util.Iterator;

class SdEventDeleteClickListener implements View.OnClickListener {
    final ActivityScEventListSD activity;

    SdEventDeleteClickListener(ActivityScEventListSD sd) {
        this.activity = sd;
    }

    @Override
    public void onClick(View view) {
        Log.d(this.activity.logTag, "delConfirmOnClickListener onClick: ");
        Iterator<ActivityScEventListSD.EventItem> it = this.activity.events.iterator();
        boolean eventsSelected = false;
        // Stops at the first selected item. An empty list leaves eventsSelected false, so the tip
        // appears.
        while (it.hasNext()) {
            if (it.next().selected) {
                eventsSelected = true;
                break;
            }
        }

        if (!eventsSelected) {
            Toast.makeText(this.activity, this.activity.getText(R.string.tips_sel_events), Toast.LENGTH_SHORT).show();
        } else {
            // A new CustomDialog is built on each click and stored on the activity, replacing any
            // earlier one.
            this.activity.customDialog = new CustomDialog(this.activity);
            this.activity.customDialog.setMessage(this.activity.getText(R.string.tips_del_events));
            this.activity.customDialog.setRightButton(this.activity.getText(R.string.btn_yes),
                    new DeleteEventsClickListener(this));
            this.activity.customDialog.setLeftButton(this.activity.getText(R.string.btn_no),
                    new CancelSelectClickListener(this));
            this.activity.customDialog.show2();
        }
    }
}
