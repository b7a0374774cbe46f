/*
 * Opens the privacy policy web page with an ACTION_VIEW intent, started from the context held by
 * the about dialog helper.
 */
package com.velvalia.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final AboutDialogHelper owner;

    PrivacyPolicyClickListener(AboutDialogHelper aboutDialogHelper) {
        this.owner = aboutDialogHelper;
    }

    @Override
    public void onClick(final View v) {
        final Uri policyAddress = Uri.parse("http://www.vendor.example/ger/Datenschutzerklaerung");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when owner.context is not an
        // Activity, since Android refuses such a start without it.
        final Intent intent = new Intent(Intent.ACTION_VIEW, policyAddress)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }
}
