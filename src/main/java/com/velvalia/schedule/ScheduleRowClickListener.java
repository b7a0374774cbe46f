/*
 * Passes a schedule row click to the fragment's listener, using the row position taken from the
 * view's tag. Clicks are ignored while the fragment is in delete mode.
 */
package com.velvalia.schedule;

import android.util.Log;
import android.view.View;

class ScheduleRowClickListener implements View.OnClickListener {
    final ScheduleListFragment.ScheduleAdapter adapter;

    ScheduleRowClickListener(ScheduleListFragment.ScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Log.d(adapter.TAG, "csoutScheduleItemOnClickListen onClick: Position = " + (Integer) view.getTag());
        // Delete mode returns early, so a tap there never opens the item.
        if (adapter.fragment.isDeleteMode) return;
        adapter.fragment.listener.onItemClick((Integer) view.getTag());
    }
}
