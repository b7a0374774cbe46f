/*
 * Forwards every time picker change, as hour of day and minute, to the lighting schedule
 * activity's applyEditingTime, so the edited time follows the picker as it moves.
 */
package com.velvalia.main;

import android.widget.TimePicker;

class LightingTimeChangedListener
    implements android.widget.TimePicker.OnTimeChangedListener
{

    public void onTimeChanged(TimePicker picker, int hourOfDay, int minute)
    {
        activity.applyEditingTime(hourOfDay, minute);
    }

    final ActivityLightingSchedule activity;

    LightingTimeChangedListener(ActivityLightingSchedule scheduleActivity)
    {
        activity = scheduleActivity;
    }
}
