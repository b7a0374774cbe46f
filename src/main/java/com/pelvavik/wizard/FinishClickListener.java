/*
 * Click handler that simply finishes the wizard activity, without recording or handling any wizard
 * step.
 */
package com.pelvavik.wizard;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ActivityWizard wizard;

    FinishClickListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.finish();
    }
}
