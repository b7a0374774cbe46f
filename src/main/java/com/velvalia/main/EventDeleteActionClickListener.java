/*
 * Handles the "Yes" button of the delete-events dialog. When every event is selected, it sends one
 * remove-list request (command 106, 24 bytes) built from the activity's channel and start/end
 * times, then empties the local list. Otherwise it sends one remove request (command 108, 16
 * bytes) for each checked event and collects the unchecked ones in selectedItems. Either way, it
 * then leaves selection mode and shows the delete progress.
 */
package com.velvalia.main;

import android.view.View;

import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLRemoveEventListReq;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLRemoveEventReq;

import java.util.LinkedList;

class EventDeleteActionClickListener implements View.OnClickListener {
    final EventDeleteConfirmClickListener owner;

    EventDeleteActionClickListener(EventDeleteConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        byte[] payload;
        if (owner.owner.allSelected) {
            int year = owner.owner.channelIndex;
            long mode = owner.owner.startTime;
            long rangeEnd = owner.owner.endTime;

            payload = Ex_IOCTRLRemoveEventListReq.parseConent(year, mode, rangeEnd, (byte) 0, (byte) 1);
            owner.owner.device.sendIOCtrl_outer(106, payload, 24);
            owner.owner.eventList.clear();
            owner.owner.adapter.notifyDataSetChanged();
        } else {
            // Both counters restart at zero; loadedCount ends as the number of requests sent, e.g.
            // three checked events give 3.
            owner.owner.pendingCount = 0;
            owner.owner.loadedCount = 0;
            owner.owner.selectedItems = null;
            owner.owner.selectedItems = new LinkedList<>();

            for (ActivityEventList.EventItem item : owner.owner.eventList) {
                if (item.checked) {
                    owner.owner.loadedCount++;
                    payload = Ex_IOCTRLRemoveEventReq.parseConent(owner.owner.channelIndex, item.time, (byte) 1, 1);
                    owner.owner.device.sendIOCtrl_outer(108, payload, 16);
                    try {
                        // A 4 ms pause separates consecutive remove requests; an interrupt is only
                        // printed and the loop goes on.
                        Thread.sleep(4L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    owner.owner.selectedItems.add(item);
                }
            }
        }

        // selectMode is cleared before the progress is shown and the same false value is handed to
        // setSelectionMode.
        owner.owner.selectMode = false;
        owner.owner.showDeleteProgress();
        owner.owner.setSelectionMode(owner.owner.selectMode);
    }
}
