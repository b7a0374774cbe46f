/*
 * Handles the top bar of the schedule activity, changing listState and then redrawing the list or
 * leaving the activity according to currentState.
 */
package com.velvalia.schedule;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

final class ScheduleClickListener implements View.OnClickListener {
    private final ActivitySchedule activity;

    ScheduleClickListener(ActivitySchedule activity) {this.activity = activity;}

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            default: break;
            case R.id.imgb_back:
                // Back always leaves delete mode; from the list it finishes the activity, from the
                // editor it redraws the list, and before the first list is drawn it does nothing
                // else.
                this.activity.listState = ActivitySchedule.ScheduleState.SCHEDULE_LIST_NORMAL;
                if(activity.currentState.equals(ActivitySchedule.ScheduleState.SCHEDULE_LIST))
                    activity.finish();
                else if(activity.currentState.equals(ActivitySchedule.ScheduleState.SCHEDULE_ITEM_SETTING))
                    activity.showScheduleList(false, true);
                break;
            case R.id.imgb_more_info:
                // Delete mode is entered only from the list, and the list is redrawn with
                // showSwitchEnable false.
                if(this.activity.currentState == ActivitySchedule.ScheduleState.SCHEDULE_LIST) {
                    this.activity.listState = ActivitySchedule.ScheduleState.SCHEDULE_LIST_DELETE;
                    this.activity.showScheduleList(false, false);
                }
                break;
            case R.id.txv_delete:
                this.activity.listState = ActivitySchedule.ScheduleState.SCHEDULE_LIST_NORMAL;
                // With no schedules or none marked, the list just returns to normal mode;
                // otherwise the marked items are deleted, the box is cleared and the wait dialog
                // redraws the list when it closes.
                if (activity.scheduleHelper.getScheduleItemSize() == 0 || !activity.scheduleHelper.isAnyDeletedSchedule())
                    activity.showScheduleList(false, true);
                else {
                    activity.scheduleHelper.deleteSchedule();
                    activity.deleteAllCheckBox.setChecked(false);
                    activity.showWaitDialog(false, true);
                }
                break;
            case R.id.ckb_delete_all:
                if(this.activity.currentState == ActivitySchedule.ScheduleState.SCHEDULE_LIST)
                {
                    this.activity.listState = ActivitySchedule.ScheduleState.SCHEDULE_LIST_DELETE;
                    // Redraws the list in delete mode, passing the checkbox state as isDeleteAll.
                    if(activity.deleteAllCheckBox.isChecked())
                        this.activity.showScheduleList(true, false);
                    else
                        this.activity.showScheduleList(false, false);
                }
                break;
        }
    }
}
