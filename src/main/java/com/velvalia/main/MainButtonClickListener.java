/*
 * Click listener for the main activity that sends every click to dismissCustomDialog; the clicked
 * view is not read, so any button using it behaves the same way.
 */
package com.velvalia.main;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {
    final ActivityMain activity;

    MainButtonClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click closes the custom dialog.
        activity.dismissCustomDialog();
    }
}
