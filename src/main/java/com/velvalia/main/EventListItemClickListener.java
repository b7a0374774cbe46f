/*
 * Item click handler for the SD event list that opens the chosen event in one of three ways. On a
 * cloud-capable device it opens ActivityScPlayBack, passing the local file path if it is already
 * downloaded. Otherwise a downloaded file goes to an external video player, and one that is not
 * downloaded is streamed through ActivityPlayBack.
 */
package com.velvalia.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import java.io.File;

class EventListItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityScEventListSD activity;

    EventListItemClickListener(ActivityScEventListSD activityScEventListSD) {
        this.activity = activityScEventListSD;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("listViewOnItemClickListener");
        // The position must fall inside the event list; clicks on an empty list or a stale row are
        // ignored.
        if (this.activity.events.size() != 0 && this.activity.events.size() > position) {
            // Clicks are ignored while downloadState is 3.
            if (this.activity.downloadState != 3) {
                if (this.activity.device != null) {
                    // The activity stops receiving AV and IO control callbacks before another
                    // screen takes over the device; with no device the click is dropped.
                    this.activity.device.unregAVListener(this.activity);
                    this.activity.device.unregRecvIOCtrlListener(this.activity);
                } else {
                    return;
                }
                ActivityScEventListSD.EventItem evt = this.activity.events.get(position);
                if (this.activity.device.isCloudSupported()) {
                    Intent rv = new Intent();
                    rv.putExtra("index", this.activity.devIndex);
                    rv.putExtra("CamIndex", this.activity.camIndex);
                    rv.putExtra("time", evt.startTime);
                    rv.putExtra("eventType", evt.type);
                    rv.putExtra("photoNumber", evt.fileIndex);
                    // Playback type 3 comes with the local file path and type 1 without one, so
                    // the player knows whether it has a local copy.
                    if (this.activity.isFileDownloaded(evt.startTime, evt.type, evt.fileIndex)) {
                        rv.putExtra("filePath", this.activity.device.getSdFilePath(evt.startTime, evt.type, evt.fileIndex));
                        rv.putExtra("type", 3);
                    } else {
                        rv.putExtra("type", 1);
                    }
                    rv.setClass(this.activity, ActivityScPlayBack.class);
                    this.activity.startActivity(rv);
                } else if (this.activity.isFileDownloaded(evt.startTime, evt.type, evt.fileIndex)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    File fp = new File(this.activity.device.getSdFilePath(evt.startTime, evt.type, evt.fileIndex));
                    // The file is offered to any app that handles video. From API 24, file URIs
                    // cannot be passed on, so it goes through the app's FileProvider, whose URI
                    // the chosen app may read.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this.activity, "com.intcomex.xpybell.gcm.fileprovider", fp) : Uri.fromFile(fp), "video/*");
                    System.out.println("Intent Video file name: " + Uri.fromFile(fp));
                    this.activity.startActivity(intent);
                } else {
                    // downloadState is set to 2 before remote playback starts, so the activity can
                    // tell that state apart when it resumes.
                    this.activity.downloadState = 2;
                    Intent execute = new Intent();
                    execute.putExtra("index", this.activity.devIndex);
                    execute.putExtra("CamIndex", this.activity.camIndex);
                    execute.putExtra("PlaybackTime", evt.startTime);
                    execute.setClass(this.activity, ActivityPlayBack.class);
                    this.activity.startActivity(execute);
                }
            }
        }
    }
}
