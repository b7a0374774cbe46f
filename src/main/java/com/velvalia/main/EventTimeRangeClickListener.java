/*
 * Applies the chosen time range on the SD event list screen. A start later than the stop is
 * rejected with a toast. Otherwise the range is shown in filterText as "date time~date time", both
 * calendars are switched to GMT, and events are fetched for that range and camIndex, with 0 as the
 * third argument.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

import java.util.TimeZone;

class EventTimeRangeClickListener implements View.OnClickListener {
    final ActivityScEventListSD activity;

    EventTimeRangeClickListener(ActivityScEventListSD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Equal start and stop times pass this check.
        if (activity.startCalendar.getTimeInMillis() > activity.endCalendar.getTimeInMillis()) {
            Toast.makeText(activity, activity.getText(R.string.tips_start_time_must_occur_earlier_than_stop_time).toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        String startDate = activity.dateFormat.format(activity.startCalendar.getTime());
        String startTime = activity.timeFormat.format(activity.startCalendar.getTime());
        String endDate = activity.dateFormat.format(activity.endCalendar.getTime());
        String endTime = activity.timeFormat.format(activity.endCalendar.getTime());

        activity.filterText.setText(startDate + " " + startTime + "~" + endDate + " " + endTime);
        // The text is formatted before the zone change; setTimeZone keeps the calendar's instant,
        // so the millisecond values passed to fetchEvents stay the same.
        activity.startCalendar.setTimeZone(TimeZone.getTimeZone("gmt"));
        activity.endCalendar.setTimeZone(TimeZone.getTimeZone("gmt"));

        activity.fetchEvents(activity.startCalendar.getTimeInMillis(), activity.endCalendar.getTimeInMillis(), 0, activity.camIndex);
    }
}
