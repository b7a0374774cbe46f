/*
 * OK handler for the live-view admin password prompt. It reads the typed text and converts it to
 * bytes with the platform default charset. It then passes those bytes, with the button id given at
 * construction, to AdminAuthClickListener.sendAdminPassword.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.EditText;

class LiveViewAdminAuthOkListener implements android.view.View.OnClickListener {

    final AdminAuthClickListener authDialog;
    final EditText passwordField;
    final int buttonId;

    LiveViewAdminAuthOkListener(AdminAuthClickListener adminAuthClickListener, EditText editText, int i) {
        authDialog = adminAuthClickListener;
        passwordField = editText;
        buttonId = i;
    }

    public void onClick(View view) {
        byte[] bytes = passwordField.getText().toString().getBytes();
        authDialog.sendAdminPassword(bytes, buttonId);
    }
}
