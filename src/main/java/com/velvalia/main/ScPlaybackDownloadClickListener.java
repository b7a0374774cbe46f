/*
 * Handles the playback screen's download button. playType 3 marks the clip as already downloaded,
 * so a repeat click only reports that the file exists.
 */
package com.velvalia.main;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class ScPlaybackDownloadClickListener implements View.OnClickListener {
    final ActivityScPlayBack activity;

    ScPlaybackDownloadClickListener(ActivityScPlayBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.playType == 3) {
            Toast.makeText(this.activity, this.activity.getText(R.string.file_exists_already).toString(), Toast.LENGTH_SHORT).show();
        } else {
            String itemTitle = "";
            if (this.activity.device != null) {
                // playType 1 picks the device's SD folder, and any other value picks the cloud
                // folder. The external storage root is stripped, so "/sdcard/a/b" with root
                // "/sdcard" shows as "/a/b".
                itemTitle = (this.activity.playType == 1) ?
                        this.activity.device.getSdFolderPath() : this.activity.device.getCloudFolderPath();
                itemTitle = itemTitle.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
            }
            // Set before the toast, so the next click takes the already-exists branch.
            this.activity.playType = 3;
            Toast.makeText(this.activity, this.activity.getText(R.string.playback_download_success) + itemTitle, Toast.LENGTH_SHORT).show();
        }
    }
}
