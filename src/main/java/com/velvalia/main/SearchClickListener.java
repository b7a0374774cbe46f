/*
 * Click handler for the SD event list that prints a debug line to standard output and then opens
 * the activity's search dialog.
 */
package com.velvalia.main;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final ActivityScEventListSD activity;

    SearchClickListener(ActivityScEventListSD activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        System.out.println("searchOnClickListene");
        activity.showSearchDialog();
    }
}
