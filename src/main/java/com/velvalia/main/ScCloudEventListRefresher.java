/*
 * Redraws the cloud event list, closes the delete progress dialog if one exists, and turns
 * selection mode off in both the field and the UI.
 */
package com.velvalia.main;

class ScCloudEventListRefresher implements Runnable {
	final ActivityScCloudEventList activity;

	ScCloudEventListRefresher(ActivityScCloudEventList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
		if (activity.progressDialog != null) {
			activity.dismissDeleteProgress();
		}
		activity.selectMode = false;
		activity.setSelectMode(activity.selectMode);
	}
}
