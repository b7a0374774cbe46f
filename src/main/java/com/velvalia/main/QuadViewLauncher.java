package com.velvalia.main;

import android.content.Intent;

class QuadViewLauncher implements Runnable {
	final ActivityMain activity;

	QuadViewLauncher(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		/* Stop fetching single frames from the live streams */
		for (int i = 0; i < ActivityMain.devices.size(); i++) {
			ActivityMain.devices.get(i).stopGetOnePicFromRealStream();
		}

		ActivityMain.lifecycleState = 1;

		Intent segment1Intent = new Intent();

		/* Pass the index in the device list of the camera shown in each segment */
		for (Integer segmentNum : activity.quadIndexMap.keySet()) {
			for (int i = 0; i < ActivityMain.devices.size(); i++) {
				if (activity.quadIndexMap.get(segmentNum).equals(ActivityMain.devices.get(i).getDev_id1())) {
					segment1Intent.putExtra("segment" + segmentNum, i);
					break;
				}
			}
		}
		segment1Intent.setClass(activity, ActivityLiveViewQuad.class);
		// Request code 4 tags the result coming back from the quad view.
		activity.startActivityForResult(segment1Intent, 4);
	}
}
