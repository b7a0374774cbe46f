package com.velvalia.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.intcomex.xpybell.gcm.R;

import java.io.File;

class SdEventShareClickListener implements View.OnClickListener {
	final ActivityScEventListSD.EventAdapter adapter;

	SdEventShareClickListener(ActivityScEventListSD.EventAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer)v.getTag();
		Log.d(adapter.activity.logTag, "shareOnClickListener onClick: index = " + index);
		// selectedEvent changes on every tap, even when nothing is shared.
		adapter.activity.selectedEvent = adapter.activity.events.get(index);

		// Sharing is offered only for events whose file is already downloaded; otherwise the tap
		// does nothing.
		if (adapter.activity.isFileDownloaded(adapter.activity.selectedEvent.startTime, adapter.activity.selectedEvent.type, adapter.activity.selectedEvent.fileIndex)) {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("video/mp4");
			// The video file is attached and offered through a chooser. From API 24, file URIs
			// cannot be shared, so it goes through the app's FileProvider, whose URI the chosen
			// app may read.
			it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			File file = new File(adapter.activity.device.getSdFilePath(adapter.activity.selectedEvent.startTime, adapter.activity.selectedEvent.type, adapter.activity.selectedEvent.fileIndex));
			it.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(adapter.activity, "com.intcomex.xpybell.gcm.fileprovider", file) : Uri.fromFile(file));
			adapter.activity.startActivity(Intent.createChooser(it, adapter.activity.getText(R.string.share_video_by)));
		}
	}
}
