/*
 * Shares a cloud event's video when its share control is tapped. The view's tag gives the event
 * index, and that event becomes the activity's currentItem. The chooser opens only when the video
 * is already cached; otherwise the tap does nothing.
 */
package com.velvalia.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.intcomex.xpybell.gcm.R;

import java.io.File;

class ShareVideoClickListener implements View.OnClickListener {

    final ActivityScCloudEventList.EventAdapter owner;

    ShareVideoClickListener(ActivityScCloudEventList.EventAdapter root) {
        this.owner = root;
    }

    @Override
    public void onClick(View v) {
        // The adapter must tag the view with an Integer; any other tag type throws
        // ClassCastException here.
        int index = (Integer) v.getTag();
        Log.d(owner.activity.logTag, "shareOnClickListener onClick: index = " + index);
        // The selection is stored on the activity even when the file is not cached. An index
        // outside events throws.
        owner.activity.currentItem = owner.activity.events.get(index);
        if (owner.activity.isFileCached(owner.activity.currentItem.dateTime, owner.activity.currentItem.mediaType, owner.activity.currentItem.photoNumber)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/mp4");
            // Lets the chosen app read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The file is the one the download saved and isFileCached checked. From API 24, file
            // URIs cannot be shared, so it goes through the app's FileProvider.
            File file = new File(owner.activity.device.getCloudFilePath(owner.activity.currentItem.dateTime, owner.activity.currentItem.mediaType, owner.activity.currentItem.photoNumber));
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(owner.activity, "com.intcomex.xpybell.gcm.fileprovider", file) : Uri.fromFile(file);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            owner.activity.startActivity(Intent.createChooser(share, owner.activity.getText(R.string.share_video_by)));
        }
    }
}
