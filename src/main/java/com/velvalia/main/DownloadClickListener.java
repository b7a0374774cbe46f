/*
 * Handles the download button on a cloud event row. It looks up the event for the tapped row, and
 * refuses with a toast if the file is already cached. On a mobile network it shows a warning until
 * the "mobile_download" tip preference exists. Otherwise it starts the download through the
 * activity's onDownloadClick.
 */
package com.velvalia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class DownloadClickListener implements View.OnClickListener {
	final ActivityScCloudEventList.EventAdapter adapter;

	DownloadClickListener(ActivityScCloudEventList.EventAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The adapter stores the row position in the view's tag, so this unboxing fails if the tag
		// is missing or is not an Integer.
		int position = ((Integer) view.getTag()).intValue();

		// currentItem is set before any check, so the warning path and the download path both work
		// on this event.
		this.adapter.activity.currentItem = this.adapter.activity.events
				.get(position);
		if (this.adapter.activity.isFileCached(
				this.adapter.activity.currentItem.dateTime,
				this.adapter.activity.currentItem.mediaType,
				this.adapter.activity.currentItem.photoNumber)) {
			Toast.makeText(
					this.adapter.activity,
					this.adapter.activity
							.getText(R.string.file_exists_already).toString(),
					Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences preference = ActivityScCloudEventList.instance
				.getSharedPreferences("tips", Context.MODE_PRIVATE);
		// Only whether the "mobile_download" key exists matters here, not its value; once the key
		// is written, downloads over mobile data go ahead without the warning.
		if (("mobile".equalsIgnoreCase(this.adapter.activity
				.getNetworkType()))
				&& (!preference.contains("mobile_download"))) {
			this.adapter.activity.showMobileDownloadWarning();
			return;
		}
		this.adapter.activity.onDownloadClick();
	}
}
