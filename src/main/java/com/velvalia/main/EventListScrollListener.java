/*
 * Offers to load the next page of SD-card events when scrolling stops at the bottom of the list.
 * onScroll raises scrolledToEnd once the last row is visible. onScrollStateChanged then checks for
 * an idle state with the last row on screen and, unless listEndFlag is 1, shows a dialog with the
 * search start time and the last event's start time. It clears the flag afterwards.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.widget.AbsListView;

import com.intcomex.xpybell.gcm.R;

class EventListScrollListener implements AbsListView.OnScrollListener {
    final ActivityScEventListSD activity;
    /**
     * Set in onScroll and cleared after the idle check, so each arrival at the end prompts at most
     * once.
     */
    boolean scrolledToEnd = false;

    EventListScrollListener(ActivityScEventListSD activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 20 plus 5 visible equals 25 total, so the last row is on screen;
        // an empty list never sets the flag.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            scrolledToEnd = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Returns unless events has an entry at index getCount() - 1, which the next line reads;
        // e.g. 10 events with 11 rows returns here.
        if (activity.events.size() == 0 || activity.events.size() <= view.getCount() - 1) {
            return;
        }

        ActivityScEventListSD.EventItem item = activity.events.get(view.getCount() - 1);
        // The prompt appears only when scrolling stops on the last row.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && scrolledToEnd) {
            // A listEndFlag of 1 suppresses the prompt, but scrolledToEnd is still reset below.
            if (activity.listEndFlag != 1) {
                String message = "Start Time: " + activity.dateFormat.format(activity.startCalendar.getTime()) + " " + activity.timeFormat.format(activity.startCalendar.getTime())
                        + "\nStop Time: " + activity.dateFormat.format(item.startTime) + " " + activity.timeFormat.format(item.startTime);

                // OK hands the last item to EventListSdConfirmListener, and Back goes to
                // ScEventListSdDialogListener; the dialog cannot be dismissed by touching outside
                // it.
                AlertDialog dialog = new AlertDialog.Builder(ActivityScEventListSD.instance)
                        .setTitle(R.string.dialog_next_page)
                        .setMessage(message)
                        .setPositiveButton(R.string.btn_ok, new EventListSdConfirmListener(this, item))
                        .setNegativeButton(R.string.btn_back, new ScEventListSdDialogListener(this))
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            scrolledToEnd = false;
        }
    }
}
