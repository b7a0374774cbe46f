/*
 * Handles a tap on an event row by picking the event at the position stored in the view tag. It
 * then reports that the event's video is already local, warns before a download over mobile data,
 * or starts the playback download.
 */
package com.velvalia.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class EventItemClickListener implements View.OnClickListener {
    final ActivityEventList.EventAdapter holder;

    EventItemClickListener(ActivityEventList.EventAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer position; a negative value marks a row with no event, and
        // the tap is ignored.
        int pos = (Integer) v.getTag();
        if (pos < 0)
            return;
        holder.owner.selectedItem = holder.owner.eventList.get(pos);
        if (holder.owner.hasLocalVideo(holder.owner.selectedItem.time)) {
            Toast.makeText(
                            holder.owner,
                            holder.owner.getText(
                                    R.string.file_exists_already).toString(),
                            Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences preference = holder.owner.getSharedPreferences("tips", Context.MODE_PRIVATE);
            // The warning is skipped only when the "mobile_download" key is present in the "tips"
            // preferences, whatever value it holds.
            if ("mobile".equalsIgnoreCase(holder.owner.getNetworkTypeName())
                    && !preference.contains("mobile_download")) {
                holder.owner.showMobileDownloadWarning();
            } else {
                holder.owner.startPlaybackDownload();
            }
        }
    }
}
