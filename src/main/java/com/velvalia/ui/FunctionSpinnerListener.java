package com.velvalia.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the light function spinner's chosen index on the dialog.
 */
class FunctionSpinnerListener implements LightSettingDialog.SpinnerItemHandler
{
    final LightSettingDialog dialog;

    FunctionSpinnerListener(LightSettingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        dialog.modePosition = position;
    }
}
