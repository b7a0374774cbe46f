/*
 * Record button handler that shows a status toast for a busy or card state, or otherwise starts a
 * manual recording on the device.
 */
package com.velvalia.main;

import android.view.View;

import com.intcomex.xpybell.gcm.R;

class RecordClickListener implements View.OnClickListener {
    final ActivityScLiveView owner;

    RecordClickListener(ActivityScLiveView activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.device == null) {
            return;
        }
        // selectedIndex values map as follows: 1 shows the recording tip, 2 the formatting tip, 3
        // the no-SD-card tip and -1 the system-busy toast; any other value, such as 0, calls
        // manualRecord.
        if (this.owner.selectedIndex == 1) {
            TipUtil.showToast(this.owner, this.owner.getText(R.string.tips_sdcard_recording).toString());
        } else if (this.owner.selectedIndex == 2) {
            TipUtil.showToast(this.owner, this.owner.getText(R.string.tips_sdcard_formating).toString());
        } else if (this.owner.selectedIndex == 3) {
            TipUtil.showToast(this.owner, this.owner.getText(R.string.tips_format_no_sdcard).toString());
        } else if (this.owner.selectedIndex == -1) {
            TipUtil.showToast(this.owner, this.owner.getText(R.string.toast_systembusy).toString());
        } else if (this.owner.device != null) {
            this.owner.device.manualRecord();
        }
    }
}
