/*
 * Delete button of the cloud event list. It checks that at least one event row is selected, and
 * only then asks for confirmation in a yes/no dialog stored on the activity.
 */
package com.velvalia.main;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class CloudEventDeleteClickListener implements View.OnClickListener {

    final ActivityScCloudEventList eventListActivity;

    CloudEventDeleteClickListener(ActivityScCloudEventList eventListActivity) {
        this.eventListActivity = eventListActivity;
    }

    @Override
    public void onClick(View v) {
        Log.d(eventListActivity.logTag, "onClick: ");
        // The scan stops at the first selected event, since one is enough to allow the delete; an
        // empty event list leaves this false.
        boolean hasSelection = false;
        for (ActivityScCloudEventList.EventItem eventItem: eventListActivity.events) {
            if (eventItem.selected) {
                hasSelection = true;
                break;
            }
        }

        // Nothing selected: show a hint and return before any dialog is built.
        if (!hasSelection) {
            Toast.makeText(
                    eventListActivity,
                    eventListActivity.getText(R.string.tips_sel_events),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog goes into the activity's searchDialog field. Yes goes to
        // DeleteConfirmClickListener and No to CloudEventResetListener, and each gets this
        // listener as its owner.
        eventListActivity.searchDialog = new CustomDialog(eventListActivity);
        eventListActivity.searchDialog.setMessage(eventListActivity.getText(R.string.tips_del_events));
        eventListActivity.searchDialog.setRightButton(eventListActivity.getText(R.string.btn_yes), new DeleteConfirmClickListener(this));
        eventListActivity.searchDialog.setLeftButton(eventListActivity.getText(R.string.btn_no), new CloudEventResetListener(this));
        eventListActivity.searchDialog.show2();
    }
}
