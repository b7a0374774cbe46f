/*
 * Handles the confirm button of a dialog on the SD event list. It shows the chosen span in
 * filterText and fetches events for that span. The span runs from the activity's startCalendar to
 * the selected item's startTime, which becomes the new end.
 */
package com.velvalia.main;

import android.content.DialogInterface;

import java.util.TimeZone;

class EventListSdConfirmListener implements DialogInterface.OnClickListener{
    final EventListScrollListener eventListSd;
    final ActivityScEventListSD.EventItem range;

    EventListSdConfirmListener(EventListScrollListener eventListSd, ActivityScEventListSD.EventItem item) {
        this.eventListSd = eventListSd;
        this.range = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        eventListSd.activity.filterText.setText(eventListSd.activity.dateFormat.format(eventListSd.activity.startCalendar.getTime()) + " "
                + eventListSd.activity.timeFormat.format(eventListSd.activity.startCalendar.getTime()) + "~"
                + eventListSd.activity.dateFormat.format(range.startTime) + " "
                + eventListSd.activity.timeFormat.format(range.startTime));
        // endCalendar is set before fetchEvents reads it, so the query's upper bound is the
        // selected item's start time. The zone is then switched to GMT.
        eventListSd.activity.endCalendar.setTimeInMillis(range.startTime);
        eventListSd.activity.endCalendar.setTimeZone(TimeZone.getTimeZone("gmt"));
        eventListSd.activity.fetchEvents(eventListSd.activity.startCalendar.getTimeInMillis(), eventListSd.activity.endCalendar.getTimeInMillis(), 0, eventListSd.activity.camIndex);
    }
}
