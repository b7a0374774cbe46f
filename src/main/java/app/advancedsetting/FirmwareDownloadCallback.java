package app.advancedsetting;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.ui.ProgressDialogBuilder;
import com.velvalia.ui.SweetAlertDialog;

/**
 * Confirm action of a SweetAlertDialog that starts a firmware download. It shows a progress dialog
 * whose cancel button sends setting 51 with false, stores that dialog in the owner's
 * firmwareDialog field, then sends setting 51 with true. Finally it cancels the confirmation
 * dialog.
 */
class FirmwareDownloadCallback implements SweetAlertDialog.SweetClickListener {
    final AdvancedSettingsFragment owner;

    FirmwareDownloadCallback(AdvancedSettingsFragment o) {
        owner = o;
    }

    @Override
    public void onSweetClick(SweetAlertDialog sDialog) {
        ProgressDialogBuilder builder = new ProgressDialogBuilder(owner.getActivity());
        builder.setTitle(owner.getResources().getString(R.string.firmware_download));
        builder.setContent(owner.getResources().getString(R.string.tips_downloading_updtaes));
        builder.setCancelButton(owner.getResources().getString(R.string.btn_cancel),
                new DownloadCancelListener(this));
        builder.show();

        // The builder is kept on the owner, so the progress dialog stays reachable from the
        // fragment after this callback returns.
        owner.firmwareDialog = builder;
        owner.sendSetting(51, true);

        sDialog.cancel();
    }
}
