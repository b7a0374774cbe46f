/*
 * Click handler whose only action is asking GuideStorageActivity to show its leave dialog.
 */
package com.zenrelin.wizard;

import android.view.View;

class GuideStorageButtonListener implements View.OnClickListener{
    final GuideStorageActivity activity;
    GuideStorageButtonListener(GuideStorageActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.showLeaveDialog();
    }
};
