package com.velvalia.main;

import android.view.View;

/**
 * Takes a snapshot on the LiveViewCell stored as the clicked view's tag. If that tag holds
 * anything else, the cast throws.
 */
class QuadClickListener implements View.OnClickListener {
    final ActivityLiveViewQuad.LiveViewCell holder;

    QuadClickListener(ActivityLiveViewQuad.LiveViewCell holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ((ActivityLiveViewQuad.LiveViewCell) view.getTag()).takeSnapshot();
    }
}
