/*
 * Writes a row switch's new on/off state straight into the schedule helper, for the row position
 * held in the switch's tag.
 */
package com.velvalia.schedule;

import android.util.Log;
import android.view.View;

import com.tw.switchbutton_1.SwitchButton;

class SwitchClickListener implements View.OnClickListener {
    final ScheduleListFragment.ScheduleAdapter adapter;

    SwitchClickListener(ScheduleListFragment.ScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // isChecked already holds the state after the click; the host activity must be an
        // ActivitySchedule.
        Boolean isChecked = ((SwitchButton) view).isChecked();
        Log.d(adapter.TAG, "switchScheduleOnClickListener onClick: Tag = " + (Integer) view.getTag() + " isChecked = " + isChecked);
        ((ActivitySchedule)adapter.fragment.getActivity()).getScheduleHelper().setEnable((Integer) view.getTag(),isChecked);
    }
}
