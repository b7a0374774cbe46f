/*
 * Forwards a click on a row's delete checkbox to the fragment's host listener, passing the row
 * position and the checkbox's new checked state.
 */
package com.velvalia.schedule;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

class DeleteClickListener implements View.OnClickListener {
    final ScheduleListFragment.ScheduleAdapter adapter;

    DeleteClickListener(ScheduleListFragment.ScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Log.d(adapter.TAG, "ckbDeleteOnClickListener onClick: Position = " + (Integer) view.getTag());
        // The tag is the row position that the adapter sets on every bind.
        adapter.fragment.listener.onItemCheckChanged((Integer) view.getTag(),((CheckBox)view).isChecked());
    }
}
