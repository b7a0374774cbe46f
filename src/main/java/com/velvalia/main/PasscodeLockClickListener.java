/*
 * Hides the keyboard and finishes the passcode lock activity when the attached view is clicked.
 */
package com.velvalia.main;

import android.view.View;

class PasscodeLockClickListener implements View.OnClickListener {

    final ActivityPasscodeLock activity;

    PasscodeLockClickListener(ActivityPasscodeLock activityPasscodeLock) {
        this.activity = activityPasscodeLock;
    }

    @Override
    public void onClick(View view) {
        this.activity.closeKeyboardAndFinish();
    }
}
