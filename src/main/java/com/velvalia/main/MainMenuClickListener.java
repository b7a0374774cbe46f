/*
 * Click handler that makes the main activity start its quad-view thread.
 */
package com.velvalia.main;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
    final ActivityMain owner;

    MainMenuClickListener(ActivityMain activityMain) {
        this.owner = activityMain;
    }

    @Override
    public void onClick(View v) {
        owner.startQuadViewThread();
    }
}
