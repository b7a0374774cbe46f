/*
 * Closes the main activity's custom dialog when the SDK countdown ends; ticks are ignored.
 */
package com.velvalia.main;

import com.lorsatec.sdk.general.CountDownTimer;

class MainCountDownTimer extends CountDownTimer {

    final ActivityMain mainActivity;

    MainCountDownTimer(ActivityMain main, long l, long l1) {
        super(l, l1);
        mainActivity = main;
    }

    public void onFinish() {
        mainActivity.dismissCustomDialog();
    }

    public void onTick(long l) {
    }
}
