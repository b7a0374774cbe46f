/*
 * Keeps the event list's channelIndex equal to the adapter position the user picks; when nothing
 * is selected, the last index is left unchanged.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * 事件列表选择监听器
 */
class EventListSelectionListener implements AdapterView.OnItemSelectedListener {
    private final ActivityEventList activity;

    EventListSelectionListener(ActivityEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.channelIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
