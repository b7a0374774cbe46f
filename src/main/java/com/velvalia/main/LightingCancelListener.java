/*
 * Closes the lighting schedule screen and reports RESULT_CANCELED to the activity that started it.
 */
package com.velvalia.main;

import android.app.Activity;
import android.view.View;

class LightingCancelListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // The result is set before finish so that the caller receives it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    final ActivityLightingSchedule activity;

    LightingCancelListener(ActivityLightingSchedule scheduleActivity)
    {
        activity = scheduleActivity;
    }
}
