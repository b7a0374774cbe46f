/*
 * Posted to show the keyboard for the hidden PIN field. It first gives that field focus so the
 * input method attaches to it, then requests the soft input.
 */
package com.velvalia.main;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable implements Runnable {
    final ActivityMain activity;

    ShowSoftInputRunnable(ActivityMain activity) {
        this.activity = activity;
    }

    public void run() {
        activity.pinHiddenEdit.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.pinHiddenEdit, 0);
    }
}
