package com.velvalia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

/**
 * Handles a download button in the SD event list. The row position comes from the view's tag, and
 * that event becomes the activity's selectedEvent. An already-downloaded file only gets a toast.
 */
class SdEventDownloadClickListener implements View.OnClickListener {
	final ActivityScEventListSD.EventAdapter adapter;

	SdEventDownloadClickListener(ActivityScEventListSD.EventAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold the row position as an Integer; a null tag throws here.
		int position = (Integer)v.getTag();
		adapter.activity.selectedEvent = adapter.activity.events.get(position);
		if (adapter.activity.isFileDownloaded(adapter.activity.selectedEvent.startTime, adapter.activity.selectedEvent.type, adapter.activity.selectedEvent.fileIndex)) {
			Toast.makeText(adapter.activity, (adapter.activity.getText(R.string.file_exists_already)).toString(), Toast.LENGTH_SHORT).show();
		}
		else {
			SharedPreferences prefs = ActivityScEventListSD.instance.getSharedPreferences("tips", Context.MODE_PRIVATE);
			// On a mobile network, the warning is shown until the "tips" preferences contain
			// "mobile_download". On any other network, or once that key exists, the download
			// starts at once.
			if ("mobile".equalsIgnoreCase(adapter.activity.getNetworkType()) &&
					!prefs.contains("mobile_download")) {
				adapter.activity.showMobileWarning();
			}
			else {
				adapter.activity.downloadEvent();
			}
		}
	}

}
