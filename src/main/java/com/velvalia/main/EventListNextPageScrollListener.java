/*
 * Offers the next page of events once the user has scrolled to the last row and the list comes to
 * rest. The dialog shows the filter start and the time of the last event as the stop time, and its
 * OK button goes to NextPageClickListener.
 */
package com.velvalia.main;

import android.widget.AbsListView;

import com.intcomex.xpybell.gcm.R;

class EventListNextPageScrollListener implements AbsListView.OnScrollListener {
    final ActivityEventList activity;
    /**
     * Set by onScroll when the last row becomes visible and cleared when the idle state uses it.
     */
    boolean reachedEnd;

    EventListNextPageScrollListener(ActivityEventList activity) {
        this.activity = activity;
        this.reachedEnd = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The list must hold an item at index getCount() - 1; an empty list shows nothing.
        if (this.activity.eventList.size() != 0 && this.activity.eventList.size() > view.getCount() - 1) {
            // The last row's event time becomes the stop time in the dialog.
            ActivityEventList.EventItem item = this.activity.eventList.get(view.getCount() - 1);
            // All three are needed: the list at rest, the last row visible and reachedEnd set, so
            // flinging past the end does not show the dialog.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && this.reachedEnd) {
                // With filterEventType 1 no dialog is shown, but the flag is still cleared below.
                if (this.activity.filterEventType != 1) {
                    String strStartTime = "Start Time: "
                            + this.activity.dateFormat.format(this.activity.startCalendar.getTime())
                            + " " + this.activity.timeFormat.format(this.activity.startCalendar.getTime())
                            + "\nStop Time: " + this.activity.dateFormat.format(Long.valueOf(item.time))
                            + " " + this.activity.timeFormat.format(Long.valueOf(item.time));
                    this.activity.dialog = new CustomDialog(this.activity);
                    this.activity.dialog.setTitle(this.activity.getResources().getString(R.string.dialog_next_page));
                    this.activity.dialog.setMessage(strStartTime);
                    this.activity.dialog.setCanceledOnTouchOutside(false);
                    this.activity.dialog.setLeftButton(this.activity.getText(R.string.btn_back), null);
                    this.activity.dialog.setRightButton(this.activity.getText(R.string.btn_ok), new NextPageClickListener(this, item));
                    this.activity.dialog.show2();
                }
                // Cleared so the dialog comes once for each arrival at the end.
                this.reachedEnd = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10 plus 5 visible equals 15 total, so the end is reached; with 0
        // items the flag is never set.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            this.reachedEnd = true;
        }
    }
}
