/*
 * Saves the email alert form to the device. A click first requires all five text fields to be
 * filled. It then checks the sender and recipient addresses with the settings activity's
 * isValidEmail and escapes the message for XML. When both addresses are valid and a device is
 * present, it stores the data in emailSetting, pushes it, and sends two on/off IO controls. The
 * encryption position it sends is the one EncryptCheckListener stored in emailSetting, so that
 * listener's choice must already be made when the form is saved.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;

class EmailSaveClickListener implements View.OnClickListener {
    final CheckBox notifyBox;
    final EmailSettingClickListener owner;
    final EditText portField;
    final EditText recipientField;
    final EditText senderField;
    final EditText titleField;
    final EditText messageField;

    EmailSaveClickListener(EmailSettingClickListener emailSettingClickListener, EditText titleField, EditText portField, EditText senderField, EditText messageField, EditText recipientField, CheckBox notifyBox) {
        this.owner = emailSettingClickListener;
        this.titleField = titleField;
        this.portField = portField;
        this.senderField = senderField;
        this.messageField = messageField;
        this.recipientField = recipientField;
        this.notifyBox = notifyBox;
    }

    @Override
    public void onClick(View view) {
        String title = this.titleField.getText().toString();
        String port = this.portField.getText().toString();
        String sender = this.senderField.getText().toString();
        String message = this.messageField.getText().toString();
        String recipient = this.recipientField.getText().toString();

        // If any field is empty, the click returns after the toast, so neither address is checked
        // and the dialog stays open.
        if (title.isEmpty() || port.isEmpty() || sender.isEmpty() || message.isEmpty() || recipient.isEmpty()) {
            Toast.makeText(this.owner.settings, R.string.toast_all_field_can_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // An invalid sender does not stop the method. The recipient is still checked, so one click
        // can rewrite both fields with the same text.
        boolean isValidAddress = this.owner.settings.isValidEmail(sender);
        if (!isValidAddress) {
            this.senderField.setText("   @   ");
        }

        // Escape XML special characters one character at a time
        String quote = String.valueOf('"');
        // For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Every other character is kept
        // as is.
        int i = 0;
        String escapedMessage = "";
        // Each pass takes a one-character substring at i and appends either its entity or the
        // character itself. An empty message yields an empty escapedMessage.
        while (i < message.length()) {
            int start = i;
            i++;
            String substring = message.substring(start, i);
            escapedMessage = substring.equals("<") ? escapedMessage + "&lt;" : substring.equals(">") ? escapedMessage + "&gt;" : substring.equals("&") ? escapedMessage + "&amp;" : substring.equals("'") ? escapedMessage + "&apos;" : substring.equals(quote) ? escapedMessage + "&quot;" : escapedMessage + substring;
        }

        boolean isValidAddress2 = this.owner.settings.isValidEmail(recipient);
        if (!isValidAddress2) {
            this.recipientField.setText("   @   ");
        }

        // With a null device nothing is stored or sent. The dialog below is still dismissed when
        // both addresses are valid, so the form closes without saving.
        if (isValidAddress && isValidAddress2 && this.owner.settings.device != null) {
            // The port is parsed from the field text. The encryption position is read back from
            // emailSetting and narrowed to a byte.
            this.owner.settings.emailSetting.setData(title, Integer.parseInt(port), (byte) this.owner.settings.emailSetting.getEncryptedFormPos(), sender, escapedMessage, recipient);

            this.owner.settings.emailSetting.setEmailArmInfomation();
            // The first call passes false, the device's current email-alert and event-notify flags
            // as 1 or 0, and the notify checkbox state. The second call follows it with true, two
            // zeros and false.
            this.owner.settings.device.sendIOCtrl_on_off(false, this.owner.settings.device.isEmailAlert() ? (byte) 1 : 0, this.owner.settings.device.isEventNotify() ? (byte) 1 : 0, this.notifyBox.isChecked());
            this.owner.settings.device.sendIOCtrl_on_off(true, (byte) 0, (byte) 0, false);
        }

        // Dismissed past the empty-field check only when both addresses are valid.
        if (isValidAddress && isValidAddress2) {
            this.owner.settings.dialogBuilder.dismiss();
        }
    }
}
