/*
 * Event row tap. A locally saved video opens in an outside video app; otherwise the event plays
 * back from the device in the app's playback screen.
 */
package com.velvalia.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import java.io.File;

class EventListRowClickListener implements AdapterView.OnItemClickListener {
	final ActivityEventList activity;

	EventListRowClickListener(ActivityEventList activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("listViewOnItemClickListener");
		// The position must lie inside the event list, so taps on rows beyond it are ignored.
		if((activity.eventList.size() != 0) && (activity.eventList.size() > position)) {
			// With lifecycleState 3 the tap is ignored.
			if (ActivityMain.lifecycleState==3) {
				return;
			}
			ActivityEventList.EventItem item = activity.eventList.get(position);

			if (activity.hasLocalVideo(item.time)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The path is the device's storage path plus a name made from the event time and
				// the video extension.
				File f = new File(activity.device.getStoragePath() + activity.device.parseVideoName(item.time) + activity.device.getVideoSubName());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Uri uri = FileProvider.getUriForFile(activity, "com.intcomex.xpybell.gcm.fileprovider", f);
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(uri, "video/*");
				} else {
					intent.setDataAndType(Uri.fromFile(f), "video/*");
				}
				activity.startActivity(intent);
				return;
			}

			// No local file: playback is opened with the device index, channel and event time.
			Intent intent = new Intent();
			intent.putExtra("index", activity.deviceIndex);
			intent.putExtra("LiveViewType", 2);
			intent.putExtra("CamIndex", activity.channelIndex);
			intent.putExtra("PlaybackTime", item.time);
			// A camera hub plays "00:15" of video and any other device "1:00".
			intent.putExtra("PlaybackLength", activity.device.getParam().isCameraHub()? "00:15": "1:00");
			// Devices whose videos end in ".mp4" use ActivityPlayBackMP4; all others use
			// ActivityPlayBack.
			intent.setClass(activity, activity.device.getVideoSubName().equals(".mp4")? ActivityPlayBackMP4.class:ActivityPlayBack.class);
			activity.startActivity(intent);
		}
	}
}
