/*
 * Passes tips and second straight to CountdownDialog, and overrides onCountdownFinished with an
 * empty body, so the end of the countdown runs nothing here.
 */
package com.velvalia.main;

import android.content.Context;

class DeferredDialog extends CountdownDialog {
    final SmtpSettingsSaveListener owner;

    DeferredDialog(SmtpSettingsSaveListener smtpSettingsSaveListener, Context context, int tips,
            int second) {
        super(context, tips, second);
        this.owner = smtpSettingsSaveListener;
    }

    public void onCountdownFinished() {
    }
}
