/*
 * Routes clicks in the item editor: the time field opens the picker, cancel returns to the list,
 * and save gathers the position, time, text, repeat-day mask and action and hands them to the
 * host's saveSchedule.
 */
package com.velvalia.schedule;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

final class ItemClickListener implements View.OnClickListener {
    private final ScheduleItemFragment itemFragment;

    ItemClickListener(ScheduleItemFragment fragment) {this.itemFragment = fragment;}

    @Override
    public void onClick(final View view) {
        switch(view.getId()) {
            default: break;
            case R.id.txv_schedule_time: itemFragment.showTimePicker(); break;
            case R.id.linout_repeat_day: itemFragment.getRepeatDays(itemFragment.repeatDayLayout); break;
            case R.id.btn_cancel: itemFragment.listener.onCancel();
                break;
            case R.id.btn_save:
                // Hour and minute are the picker's last values or the loaded ones; for a new item
                // never given a time they are 0.
                itemFragment.listener.saveSchedule(itemFragment.itemPos, itemFragment.hour, itemFragment.minute,
                        itemFragment.contentEditText.getText().toString(),
                        itemFragment.getRepeatDays(itemFragment.repeatDayLayout), itemFragment.actionPos);
                break;
        }
    }
}
