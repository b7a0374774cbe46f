/*
 * Starts a firmware download after the user confirms. It replaces any open progress dialog with a
 * new, non-cancelable horizontal progress dialog that has its own cancel button. It then hands the
 * activity's otaManager a FirmwareUpdateListener, which drives that dialog while the download
 * runs.
 */
package com.velvalia.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

class FirmwareDownloadClickListener implements DialogInterface.OnClickListener {
    final ActivityScSettingAdvanced activity;

    FirmwareDownloadClickListener(ActivityScSettingAdvanced activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any earlier progress dialog is dismissed before the field is overwritten.
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();

        activity.progressDialog = new ProgressDialog(activity, android.R.style.Theme_Holo_Light_Dialog);
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null number format hides the "current/max" text, so only the bar and the message are
        // shown.
        activity.progressDialog.setProgressNumberFormat(null);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgress(0);
        activity.progressDialog.setButton(activity.getResources().getString(R.string.btn_cancel), new StopDownloadListener(this));
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.tips_downloading_updtaes));
        activity.progressDialog.show();

        // The message view exists only after show(), so centering it has to happen here. It is
        // skipped if the lookup returns null.
        TextView messageText = (TextView) activity.progressDialog.findViewById(android.R.id.message);

        if (messageText != null)
            messageText.setGravity(Gravity.CENTER);

        // The listener gets this object so its callbacks can reach activity.progressDialog through
        // owner.activity.
        activity.otaManager.startDownload(new FirmwareUpdateListener(this));
    }
}
