/*
 * On click, builds the GPL announcement web view and shows it in a new cancelable CustomDialog
 * stored on the owner. The dialog has a single OK button, and its null listener makes that button
 * just close the dialog.
 */
package com.velvalia.main;

import android.view.View;
import android.webkit.WebView;

import com.intcomex.xpybell.gcm.R;

class HelpDialogClickListener implements View.OnClickListener {

    final AboutDialogHelper owner;

    HelpDialogClickListener(AboutDialogHelper root) {
        this.owner = root;
    }

    @Override
    public void onClick(View v) {
        WebView gplContentView = new GplAnnouncementView().createView();
        owner.dialog = new CustomDialog(owner.context);
        owner.dialog.setCustomContent(gplContentView).setCancelable(true).setLeftButton(owner.context.getText(R.string.btn_ok), null).show2();
    }
}
