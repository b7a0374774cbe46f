/*
 * Runnable that deletes the selected files of the event list, which it reaches through the
 * confirming click listener's parent.
 */
package com.velvalia.main;

class DeleteCloudEventTask implements Runnable {
    final DeleteConfirmClickListener listener;

    DeleteCloudEventTask(DeleteConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.parent.eventListActivity.deleteSelectedFiles();
    }
}
