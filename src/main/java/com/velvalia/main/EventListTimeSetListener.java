/*
 * Writes the hour and minute picked in the time dialog into the event list's endCalendar and shows
 * the result on endTimeButton.
 */
package com.velvalia.main;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class EventListTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final EventListTimePickerOpener picker;

	EventListTimeSetListener(EventListTimePickerOpener picker)
	{
		this.picker = picker;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		picker.eventList.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		picker.eventList.endCalendar.set(Calendar.MINUTE, minute);
		// The label is formatted from endCalendar after both fields are set, so it shows the
		// stored value.
		picker.eventList.endTimeButton.setText(picker.eventList.timeFormat.format(picker.eventList.endCalendar
				.getTime()));
	}

}
