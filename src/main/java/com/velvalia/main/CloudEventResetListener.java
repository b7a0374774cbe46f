/*
 * Leaves select mode on the event list by clearing the activity's flag first, so setSelectMode is
 * then applied with false.
 */
package com.velvalia.main;

import android.view.View;

/**
 * 取消选择模式
 */
class CloudEventResetListener implements View.OnClickListener {
    final CloudEventDeleteClickListener owner;

    CloudEventResetListener(CloudEventDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //恢复初始状态
        owner.eventListActivity.selectMode = false;
        owner.eventListActivity.setSelectMode(owner.eventListActivity.selectMode);
    }
}
