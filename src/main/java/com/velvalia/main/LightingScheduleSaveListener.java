/*
 * Save handler for the lighting schedule screen that collects the on/off times, weekday masks and
 * schedule texts from the owner and returns them to the caller as result extras before closing.
 */
package com.velvalia.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class LightingScheduleSaveListener implements View.OnClickListener {
    final ActivityLightingSchedule owner;

    LightingScheduleSaveListener(ActivityLightingSchedule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The schedule is stored in the helper first, so the two texts read below describe the
        // times just chosen.
        this.owner.scheduleHelper.setSchedule(this.owner, this.owner.onHour, this.owner.onMinute, this.owner.offHour, this.owner.offMinute);
        // Each weekday mask is read from its own layout, one for switching on and one for
        // switching off.
        this.owner.onWeekMask = this.owner.readWeekdayMask(this.owner.onWeekdayLayout);
        this.owner.onTimeLabel = this.owner.scheduleHelper.getScheduleText1();
        this.owner.offWeekMask = this.owner.readWeekdayMask(this.owner.offWeekdayLayout);
        this.owner.offTimeLabel = this.owner.scheduleHelper.getScheduleText2();
        // Every value is put under a fixed key; the enabled flags come from the owner unchanged.
        Intent intent = new Intent();
        intent.putExtra("onenabled", this.owner.onEnabled);
        intent.putExtra("onHour", this.owner.onHour);
        intent.putExtra("onMin", this.owner.onMinute);
        intent.putExtra("onWeek", this.owner.onWeekMask);
        intent.putExtra("offenabled", this.owner.offEnabled);
        intent.putExtra("offHour", this.owner.offHour);
        intent.putExtra("offMin", this.owner.offMinute);
        intent.putExtra("offWeek", this.owner.offWeekMask);
        intent.putExtra("scheduleOfLightingOn", this.owner.onTimeLabel);
        intent.putExtra("scheduleOfLightingOff", this.owner.offTimeLabel);
        // The caller reads the extras by these key names.
        this.owner.setResult(Activity.RESULT_OK, intent);
        // finish() happens after setResult, so the caller receives RESULT_OK together with these
        // extras.
        this.owner.finish();
    }
}
