/*
 * On delete confirmation, shows the delete progress on the event list and runs
 * DeleteCloudEventTask on a new thread, so the click returns at once instead of waiting for the
 * deletion.
 */
package com.velvalia.main;

import android.util.Log;
import android.view.View;

/**
 * 删除确认按钮监听器
 */
class DeleteConfirmClickListener implements View.OnClickListener {
    final CloudEventDeleteClickListener parent;

    DeleteConfirmClickListener(CloudEventDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Log.d("JswEvent", "Confirm to delete");
        parent.eventListActivity.showDeleteProgress();

        Thread thread = new Thread(new DeleteCloudEventTask(this));
        thread.start();
    }
}
