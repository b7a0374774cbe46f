/*
 * Deletes a file when a dialog button is pressed; the button index is ignored.
 */
package com.velvalia.main;

import android.content.DialogInterface;

import java.io.File;

class DeleteFileClickListener implements DialogInterface.OnClickListener {

    final ActivityScLiveView activityScLiveView;
    final File file;

    DeleteFileClickListener(ActivityScLiveView activityScLiveView1, File file1) {
        activityScLiveView = activityScLiveView1;
        file = file1;
    }

    public void onClick(DialogInterface dialog2, int i1) {
        // A null or already missing file is skipped, and the result of delete() is not checked.
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
