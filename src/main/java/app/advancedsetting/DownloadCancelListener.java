/*
 * Cancel button on the firmware download dialog: sends setting 51 with false through the
 * callback's owning fragment.
 */
package app.advancedsetting;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener {
    final FirmwareDownloadCallback owner;

    DownloadCancelListener(FirmwareDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.sendSetting(51, false);
    }
}
