/*
 * Formats NumberPicker values with at least two digits in the default locale, so 7 shows as "07"
 * while 123 stays "123".
 */
package com.velvalia.ui;

import android.widget.NumberPicker;

import java.util.Locale;

class TwoDigitFormatter implements NumberPicker.Formatter
{
    final LightSettingDialog dialog;

    TwoDigitFormatter(LightSettingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public String format(int value)
    {
        String text = String.format(Locale.getDefault(), "%02d", new Object[] {Integer.valueOf(value)});
        return text;
    }
}
