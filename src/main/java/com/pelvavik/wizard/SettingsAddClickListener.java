/*
 * Click handler that records SEARCHING_LAN as the wizard's step without handling it, then opens
 * ActivitySetting with action add_device for a result under request code 1.
 */
package com.pelvavik.wizard;

import android.content.Intent;
import android.view.View;

import com.velvalia.main.ActivitySetting;

class SettingsAddClickListener implements View.OnClickListener {
    final ActivityWizard wizard;

    SettingsAddClickListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.setStep(ActivityWizard.WizardStep.SEARCHING_LAN);

        Intent intent = new Intent(wizard, ActivitySetting.class);
        intent.putExtra("action", "add_device");
        wizard.startActivityForResult(intent, 1);
    }
}
