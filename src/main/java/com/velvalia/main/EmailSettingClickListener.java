/*
 * Builds and shows the email settings dialog on click. It inflates the form, shows the STARTTLS
 * and snapshot-attachment boxes only where supported, and fills the fields from the activity's
 * email settings. It also wires both encryption checkboxes and the OK button to helper listeners
 * that receive this object and the relevant views. The dialog is stored in the activity's
 * dialogBuilder field, so a later click replaces the earlier instance.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.intcomex.xpybell.gcm.R;

class EmailSettingClickListener implements View.OnClickListener {
    final ActivitySettingAdvanced settings;

    EmailSettingClickListener(ActivitySettingAdvanced settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        View stView = View.inflate(settings, R.layout.setting_adv_email, null);
        settings.dialogBuilder = new CustomDialog(settings);
        settings.dialogBuilder.setTitle(settings.getResources().getString(R.string.txtEmailSetting));
        settings.dialogBuilder.setCustomContent(stView);

        final EditText emailSmtpServerText = stView.findViewById(R.id.smtp_server);
        final EditText emailSmtpPortText = stView.findViewById(R.id.smtp_port);
        final EditText emailSmtpPasswordText = stView.findViewById(R.id.smtp_passwd);
        final EditText emailSmtpUserText = stView.findViewById(R.id.smtp_user);
        final EditText emailSmtpRecverMailText = stView.findViewById(R.id.smtp_receiver);
        final CheckBox sslCheck = stView.findViewById(R.id.smtp_ssl_enable);
        final CheckBox starttlsCheck = stView.findViewById(R.id.smtp_starttls_enable);
        final CheckBox emailWithSnapshotCheck = stView.findViewById(R.id.email_snapshot_attachment);

        if (settings.getResources().getBoolean(R.bool.support_starttls)) {
            starttlsCheck.setVisibility(View.VISIBLE);
        } else {
            starttlsCheck.setVisibility(View.GONE);
        }
        // The resource flag is passed to the helper, which makes the decision; the box is hidden
        // when the helper returns false.
        if (settings.helper.isSupportEmailSnapshotAttachment(settings.getResources().getBoolean(R.bool.support_email_snapshot_attachment))) {
            emailWithSnapshotCheck.setVisibility(View.VISIBLE);
        } else {
            emailWithSnapshotCheck.setVisibility(View.GONE);
        }
        // The box's checked state is set even when the box is hidden.
        emailWithSnapshotCheck.setChecked(settings.device.isEmailWithJPEG());
        applyEncryptionForm(emailSmtpPortText, sslCheck, starttlsCheck);

        sslCheck.setOnClickListener(new EncryptedFormClickListener(
                this,
                emailSmtpPortText,
                sslCheck,
                starttlsCheck));
        starttlsCheck.setOnClickListener(new EncryptCheckListener(
                this,
                emailSmtpPortText,
                sslCheck,
                starttlsCheck));

        emailSmtpServerText.setText(settings.emailSetting.getEmailSvr());
        // Runs after applyEncryptionForm, so the saved port replaces the default port it wrote,
        // while the checkbox states it set remain; concatenating with the empty string turns the
        // int into text.
        emailSmtpPortText.setText("" + settings.emailSetting.getEmailSvrPort());
        emailSmtpUserText.setText(settings.emailSetting.getUsername());
        emailSmtpPasswordText.setText(settings.emailSetting.getPassword());
        emailSmtpRecverMailText.setText(settings.emailSetting.getRecverMail());

        // OK saves through EmailSaveClickListener, which receives every field plus the snapshot
        // box; the cancel button gets no listener.
        settings.dialogBuilder.setRightButton(settings.getResources().getString(R.string.btn_ok),
                new EmailSaveClickListener(
                        this,
                        emailSmtpServerText,
                        emailSmtpPortText,
                        emailSmtpUserText,
                        emailSmtpPasswordText,
                        emailSmtpRecverMailText,
                        emailWithSnapshotCheck),
                false);
        settings.dialogBuilder.setLeftButton(settings.getResources().getString(R.string.btn_cancel), null);
        settings.dialogBuilder.show2();
    }

    /**
     * Maps the stored encryption position to the two checkboxes and a standard SMTP port: 0 is
     * neither box with 25, 1 is SSL with 465, and 2 is STARTTLS with 587. Any other position
     * leaves the boxes and the port unchanged.
     */
    final void applyEncryptionForm(final EditText emailSmtpPortText,
                                   final CheckBox sslCheck, final CheckBox starttlsCheck) {
        switch (settings.emailSetting.getEncryptedFormPos()) {
            case 0:
                sslCheck.setChecked(false);
                starttlsCheck.setChecked(false);
                emailSmtpPortText.setText(String.valueOf(25));
                break;
            case 1:
                sslCheck.setChecked(true);
                starttlsCheck.setChecked(false);
                emailSmtpPortText.setText(String.valueOf(465));
                break;
            case 2:
                sslCheck.setChecked(false);
                starttlsCheck.setChecked(true);
                emailSmtpPortText.setText(String.valueOf(587));
                break;
        }
    }
}
