/*
 * Narrows the event query so it ends at a tapped item's time, keeping the start unchanged, and
 * runs the query again.
 */
package com.velvalia.main;

import android.view.View;

import java.util.TimeZone;

class NextPageClickListener implements View.OnClickListener {
    final EventListNextPageScrollListener listener;
    final ActivityEventList.EventItem item;

    NextPageClickListener(EventListNextPageScrollListener listener, ActivityEventList.EventItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The label reads the start date and time, a tilde, then the item's date and time; the
        // item time is a millisecond Long, which DateFormat formats as a date.
        this.listener.activity.filterText.setText(
                this.listener.activity.dateFormat.format(this.listener.activity.startCalendar.getTime()) + " "
                        + this.listener.activity.timeFormat.format(this.listener.activity.startCalendar.getTime())
                        + "~" + this.listener.activity.dateFormat.format(Long.valueOf(this.item.time)) + " "
                        + this.listener.activity.timeFormat.format(Long.valueOf(this.item.time)));
        this.listener.activity.endCalendar.setTimeInMillis(this.item.time);
        // Changing the zone after setting the millis keeps the same instant, so the query below
        // still ends at item.time.
        this.listener.activity.endCalendar.setTimeZone(TimeZone.getTimeZone("gmt"));

        this.listener.activity.queryEvents(this.listener.activity.startCalendar.getTimeInMillis(),
                this.listener.activity.endCalendar.getTimeInMillis(), 0,
                this.listener.activity.channelIndex);

    }
}
