/*
 * Dialog click handler that stores the file bound at construction as the live view's firmware file
 * and then shows the admin password dialog; the clicked index is ignored.
 */
package com.velvalia.main;

import android.content.DialogInterface;

import java.io.File;

class FileSelectClickListener implements DialogInterface.OnClickListener {
    final ActivityScLiveView activity;
    final File file;

    FileSelectClickListener(ActivityScLiveView activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.firmwareFile = file;
        activity.showAdminPasswordDialog();
    }
}
