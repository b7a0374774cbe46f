/*
 * Closes the live view activity held by the owning message handler when its view is clicked.
 */
package com.velvalia.main;

import android.view.View;

/**
 * 完成点击监听器
 */
class FinishClickListener implements View.OnClickListener {
    private final LiveViewMessageHandler owner;

    FinishClickListener(LiveViewMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.liveView.finish();
    }
}
