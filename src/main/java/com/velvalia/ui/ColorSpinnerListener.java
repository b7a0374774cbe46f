package com.velvalia.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the light colour spinner's chosen index on the dialog.
 */
class ColorSpinnerListener implements LightSettingDialog.SpinnerItemHandler
{
    final LightSettingDialog dialog;

    ColorSpinnerListener(LightSettingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        dialog.colorTempPosition = position;
    }
}
