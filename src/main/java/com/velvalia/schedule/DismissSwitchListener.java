/*
 * Redraws the schedule list when the wait dialog closes, whatever closed it, using the delete-all
 * and switch flags captured when the dialog was shown.
 */
package com.velvalia.schedule;

import android.content.DialogInterface;

final class DismissSwitchListener implements DialogInterface.OnDismissListener {
    private final ActivitySchedule activity;
    final boolean isDeleteAll, showSwitchEnable;

    DismissSwitchListener(ActivitySchedule activity, boolean isDeleteAll, boolean showSwitchEnable) {
        this.activity = activity;
        this.isDeleteAll = isDeleteAll;
        this.showSwitchEnable = showSwitchEnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.showScheduleList(isDeleteAll, showSwitchEnable);
    }
}
