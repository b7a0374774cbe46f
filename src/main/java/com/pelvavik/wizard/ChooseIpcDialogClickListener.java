/*
 * Click handler that records CHOOSE_IPC_SC_DIALOG as the wizard's current step and then passes
 * that same step to handleStep, in that order.
 */
package com.pelvavik.wizard;

import android.view.View;

class ChooseIpcDialogClickListener implements View.OnClickListener {
    final ActivityWizard wizard;

    ChooseIpcDialogClickListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.setStep(ActivityWizard.WizardStep.CHOOSE_IPC_SC_DIALOG);
        wizard.handleStep(ActivityWizard.WizardStep.CHOOSE_IPC_SC_DIALOG);
    }
}
