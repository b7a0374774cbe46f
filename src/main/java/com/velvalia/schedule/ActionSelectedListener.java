/*
 * Copies the spinner position the user picks into the item fragment's actionPos, which the save
 * button later sends on; clearing the selection keeps the last value.
 */
package com.velvalia.schedule;

import android.view.View;
import android.widget.AdapterView;

final class ActionSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ScheduleItemFragment itemFragment;

    ActionSelectedListener(ScheduleItemFragment fragment) {this.itemFragment = fragment;}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        itemFragment.actionPos = position;
    }
}
