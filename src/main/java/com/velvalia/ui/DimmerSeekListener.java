/*
 * Keeps LightSettingDialog's dimmer level in step with the seek bar and rewrites the percentage
 * label on every change, whether the user or code moved the bar.
 */
package com.velvalia.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

class DimmerSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final LightSettingDialog dialog;
    final TextView label;

    DimmerSeekListener(LightSettingDialog dialog, TextView label)
    {
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress runs from 0 to 10 because show() sets the bar's max to 10, and the label shows
        // ten times that value, so progress 7 reads "70%"; the %% in the pattern prints a literal
        // percent sign.
        dialog.dimmerLevel = progress;
        TextView labelView = label;
        Locale locale = Locale.getDefault();
        String pattern = "%d%%";
        Object[] args = new Object[1];
        int percent = dialog.dimmerPercent();
        Integer percentValue = Integer.valueOf(percent);
        args[0] = percentValue;
        String text = String.format(locale, pattern, args);
        labelView.setText(text);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
