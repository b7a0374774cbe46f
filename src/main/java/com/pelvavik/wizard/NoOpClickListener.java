/*
 * Click handler that does nothing; it keeps the wizard reference but never reads it.
 */
package com.pelvavik.wizard;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ActivityWizard wizard;

    NoOpClickListener(ActivityWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {

    }

}
