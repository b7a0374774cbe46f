package com.velvalia.schedule;

import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.schedule.ScheduleHelper;

/**
 * Guards adding a schedule on the list screen.
 */
final class AddScheduleClickListener implements View.OnClickListener {
    private final ScheduleListFragment listFragment;

    AddScheduleClickListener(ScheduleListFragment fragment) {this.listFragment = fragment;}

    @Override
    public void onClick(final View view) {
        ActivitySchedule activity = (ActivitySchedule) listFragment.getActivity();
        final ScheduleHelper scheduleHelper = activity.getScheduleHelper();

        // at most 10 schedules are allowed
        if(scheduleHelper.getScheduleItemSize() == 10) {
            // At the limit, a long toast shows the limit and the add is skipped.
            Toast.makeText(listFragment.getActivity(),
                    listFragment.getText(R.string.reach_sensor_max_quantities_1)
                            + " 10", Toast.LENGTH_LONG).show();
            return;
        }
        // Below the limit, this hands off to onAddClick, which opens the editor at position
        // equal to the current count.
        listFragment.listener.onAddClick();
    }
}
