/*
 * Click handler for an exit button that records EXIT as the wizard's step and then hands EXIT to
 * handleStep, just as CancelClickListener does.
 */
package com.pelvavik.wizard;

import android.view.View;

class ExitButtonClickListener implements View.OnClickListener {
    final ActivityWizard wizard;

    ExitButtonClickListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.setStep(ActivityWizard.WizardStep.EXIT);
        wizard.handleStep(ActivityWizard.WizardStep.EXIT);
    }

}
