package com.velvalia.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.intcomex.xpybell.gcm.R;

import java.io.File;

/**
 * Shares the local video of the event in the tapped row through the system chooser. The row
 * position comes from the view tag. The item is saved as the owner's selectedItem, and nothing
 * happens when hasLocalVideo is false for that item's time.
 */
class ShareClickListener implements View.OnClickListener {
    final ActivityEventList.EventAdapter holder;

    ShareClickListener(ActivityEventList.EventAdapter eventAdapter) {
        this.holder = eventAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        Log.d(this.holder.owner.tag, "shareOnClickListener onClick: index = " + position);
        ActivityEventList.EventItem eventItem = this.holder.owner.eventList.get(position);
        // selectedItem is set even when no local video exists, so it changes on every tap.
        this.holder.owner.selectedItem = eventItem;
        if (this.holder.owner.hasLocalVideo(this.holder.owner.selectedItem.time)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/mp4");
            // Lets the chosen app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File videoFile = this.holder.owner.helper.getVideoFile(this.holder.owner.selectedItem.time);
            // From API 24 on, the file is exposed as a content URI through the FileProvider
            // authority given here. Older versions use a plain file URI.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this.holder.owner, "com.intcomex.xpybell.gcm.fileprovider", videoFile) : Uri.fromFile(videoFile);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            this.holder.owner.startActivity(Intent.createChooser(intent, this.holder.owner.getText(R.string.share_video_by)));
        }
    }
}
