/*
 * Click handler that records EXIT as the wizard's current step and then passes the same step to
 * handleStep to act on it.
 */
package com.pelvavik.wizard;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ActivityWizard wizard;

    CancelClickListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.setStep(ActivityWizard.WizardStep.EXIT);
        wizard.handleStep(ActivityWizard.WizardStep.EXIT);
    }

}
