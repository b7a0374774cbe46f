/*
 * Opens a date picker on click, themed with the event list's pickerTheme and starting at the year,
 * month and day of its startCalendar; the chosen date is passed to a DatePickerListener built
 * around this listener.
 */
package com.velvalia.main;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class EventListDateClickListener implements View.OnClickListener
{

	// final
	final ActivityEventList eventList;

	EventListDateClickListener(ActivityEventList eventList)
	{
		this.eventList = eventList;
	}

	@Override
	public void onClick(View v)
	{
		// opens a date picker initialised with the start date
		DatePickerDialog dpDialog = new DatePickerDialog(this.eventList,
				this.eventList.pickerTheme,
				new DatePickerListener(this),
				this.eventList.startCalendar.get(Calendar.YEAR),
				this.eventList.startCalendar.get(Calendar.MONTH),
				this.eventList.startCalendar.get(Calendar.DAY_OF_MONTH));
		dpDialog.show();
	}

}
