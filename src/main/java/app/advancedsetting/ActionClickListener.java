/*
 * Click listener that always asks its owning settings fragment for setting 45 with a null payload,
 * whichever view was clicked.
 */
package app.advancedsetting;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AdvancedSettingsFragment owner;

    ActionClickListener(AdvancedSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendSetting(45, null);
    }
}
