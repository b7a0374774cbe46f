package com.velvalia.main;

import android.view.View;

class LightingCancelListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // 0 is Activity.RESULT_CANCELED, so the caller sees a cancellation.
        activity.setResult(0);
        activity.finish();
    }

    final ActivityLightingSchedule activity;

    LightingCancelListener(ActivityLightingSchedule scheduleActivity)
    {
        activity = scheduleActivity;
    }
}
