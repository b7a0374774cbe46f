/*
 * A countdown dialog that keeps a reference to its spinner dispatcher; reaching the end of the
 * countdown does nothing.
 */
package com.velvalia.main;

import android.content.Context;

class CustomAdapter extends CountdownDialog {
    final SettingSpinnerDispatcher owner;

    CustomAdapter(SettingSpinnerDispatcher owner, Context context, int layoutId, int textViewId) {
        super(context, layoutId, textViewId);
        this.owner = owner;
    }

    public void onCountdownFinished() {
    }
}
