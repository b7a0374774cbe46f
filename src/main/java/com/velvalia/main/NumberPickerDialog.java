/*
 * CountdownDialog subclass whose countdown-finished hook does nothing; both ints are passed
 * unchanged to the superclass.
 */
package com.velvalia.main;

import android.content.Context;

class NumberPickerDialog extends CountdownDialog {

    final SettingSpinnerDispatcher owner;

    NumberPickerDialog(SettingSpinnerDispatcher settingSpinnerDispatcher, Context context, int i, int j) {
        super(context, i, j);
        owner = settingSpinnerDispatcher;
    }

    public void onCountdownFinished() {
    }
}
