/*
 * Records the chosen sensitivity spinner position in LightSettingDialog's sensitivityPosition
 * field, which is the value show() passes to that spinner's setSelection.
 */
package com.velvalia.ui;

import android.view.View;
import android.widget.AdapterView;

class SensitivitySpinnerListener implements LightSettingDialog.SpinnerItemHandler
{
    final LightSettingDialog dialog;

    SensitivitySpinnerListener(LightSettingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        dialog.sensitivityPosition = position;
    }
}
