/*
 * Opens a time picker that starts at the event list's endCalendar. The chosen time is written back
 * by EventListTimeSetListener, which reaches the activity through this opener's eventList field.
 */
package com.velvalia.main;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class EventListTimePickerOpener implements View.OnClickListener
{
	final ActivityEventList eventList;

	EventListTimePickerOpener(ActivityEventList eventList)
	{
		this.eventList = eventList;
	}

	@Override
	public void onClick(View v)
	{

		// The picker starts at endCalendar's time and uses 12-hour display.
		new TimePickerDialog(eventList, eventList.pickerTheme, new EventListTimeSetListener(
				EventListTimePickerOpener.this),
				eventList.endCalendar.get(Calendar.HOUR_OF_DAY), eventList.endCalendar.get(Calendar.MINUTE),
				false).show();
	}

}
