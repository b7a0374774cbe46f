/*
 * Confirm button of the event filter. It checks the range, shows it as text and queries the events
 * between the start and end calendars.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

import java.util.TimeZone;

class EventListFilterConfirmListener implements View.OnClickListener {
    final ActivityEventList activity;

    EventListFilterConfirmListener(ActivityEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A start later than the end shows a toast and returns without a query; equal times pass.
        if (this.activity.startCalendar.getTimeInMillis() > this.activity.endCalendar.getTimeInMillis()) {
            Toast.makeText(this.activity, this.activity.getText(R.string.tips_start_time_must_occur_earlier_than_stop_time).toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The label is built before the zone change, for example "date time~date time", from the
        // same formatters the list uses.
        this.activity.filterText.setText(this.activity.dateFormat.format(this.activity.startCalendar.getTime()) + " "
                + this.activity.timeFormat.format(this.activity.startCalendar.getTime()) + "~"
                + this.activity.dateFormat.format(this.activity.endCalendar.getTime()) + " "
                + this.activity.timeFormat.format(this.activity.endCalendar.getTime()));
        // Setting the zone keeps each calendar's instant, so getTimeInMillis is unchanged; fields
        // set on these calendars later are read in GMT.
        this.activity.startCalendar.setTimeZone(TimeZone.getTimeZone("gmt"));
        this.activity.endCalendar.setTimeZone(TimeZone.getTimeZone("gmt"));
        // The channel comes from the activity's channelIndex; the third argument is always 0 here.
        this.activity.queryEvents(this.activity.startCalendar.getTimeInMillis(),
                this.activity.endCalendar.getTimeInMillis(), 0, this.activity.channelIndex);
    }
}
