/*
 * Opens playback for a tapped cloud event. The clicked row's event item is copied into intent
 * extras and ActivityScPlayBack is started, with the playback type chosen by whether the file is
 * already cached locally.
 */
package com.velvalia.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CloudEventItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView<?> parent, View view, int i, long l)
    {
        System.out.println("listViewOnItemClickListener");
        // Checks the index against the events list, so a tap on a row with no matching item does
        // nothing.
        if(activity.events.size() != 0 && activity.events.size() > i)
        {
            ActivityScCloudEventList.EventItem item = activity.events.get(i);
            Intent intent = new Intent();
            intent.putExtra("index", activity.p2pIndex);
            intent.putExtra("time", item.dateTime);
            intent.putExtra("url", item.downloadUrl);
            intent.putExtra("eventType", item.mediaType);
            intent.putExtra("photoNumber", item.photoNumber);
            // A cached file sends type 3 together with its local path from the device; otherwise
            // type 2 is sent and no filePath extra is added, while the url extra is set in both
            // cases.
            if(activity.isFileCached(item.dateTime, item.mediaType, item.photoNumber))
            {
                intent.putExtra("filePath", activity.device.getCloudFilePath(item.dateTime, item.mediaType, item.photoNumber));
                intent.putExtra("type", 3);
            } else
            {
                intent.putExtra("type", 2);
            }
            intent.putExtra("bindingDrive", activity.driveObject.getBindingDrive());
            intent.setClass(activity, ActivityScPlayBack.class);
            activity.startActivity(intent);
        }
    }

    final ActivityScCloudEventList activity;

    CloudEventItemClickListener(ActivityScCloudEventList eventListActivity)
    {
        activity = eventListActivity;
    }
}
