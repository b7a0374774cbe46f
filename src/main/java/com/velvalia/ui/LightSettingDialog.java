/*
 * Builds and shows a lighting-settings dialog whose spinners, time label and dimmer bar are filled
 * from plain int fields, and writes the user's changes back into those fields. Call applySetting
 * or applyValues before show(), because show() reads the fields once while wiring the views, and
 * later changes to the fields do not refresh what is on screen. Each spinner selection reaches a
 * small handler class through ItemSelectForwarder, and the dimmer bar updates dimmerLevel through
 * DimmerSeekListener. The dimmer is kept as a level from 0 to 10 but is exchanged with the setting
 * object as a percent.
 */
package com.velvalia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_LIGHTING_SETTING;

import java.util.Locale;

// 燈光設定對話框
public class LightSettingDialog
{
    // =====================================
    // 1. UI
    // =====================================
    AlertDialog         dialog;
    /**
     * context and themeResId are used only when show() builds the AlertDialog.
     */
    private Context           context;
    private int         themeResId;
    LinearLayout        timeLayout;
    TextView            timeLabel;
    TextView            timeText;
    TextView            luxText;
    TextView            sensitivityText;
    private Spinner functionSpinner;
    private Spinner colorSpinner;
    Spinner             luxSpinner;
    Spinner             sensitivitySpinner;

    // =====================================
    // 2. 資料狀態
    // =====================================
    Ex_IOCTRL_LIGHTING_SETTING setting;
    LightSettingCallback       callback;

    /**
     * These are the defaults when no setting is applied: time 00:00:15 and dimmer level 4, which
     * shows as 40%.
     */
    int hour                 = 0;
    int minute               = 0;
    int second               = 15;
    /**
     * The four position fields are indexes into the string arrays bound in show(), and they are
     * passed to setSelection as they are.
     */
    int modePosition         = 0;
    int colorTempPosition    = 0;
    int luxPosition          = 0;
    int sensitivityPosition  = 0;
    int dimmerLevel          = 4;

    // =====================================
    // 建構子
    // =====================================
    public LightSettingDialog(Context context, int themeResId)
    {
        this.context   = context;
        this.themeResId = themeResId;
    }

    // =====================================
    // dimmerLevel (0~10) → 百分比 (0~100)
    // =====================================
    final int dimmerPercent()
    {
        // Level 4 gives 40; the seek bar's max of 10 caps what the user can set at 100.
        return dimmerLevel * 10;
    }

    // =====================================
    // 資料套用
    // =====================================
    public void applySetting(Ex_IOCTRL_LIGHTING_SETTING lightingSetting)
    {
        // A null setting leaves every field, and the previously stored setting, unchanged.
        if (lightingSetting == null)
            return;
        setting = lightingSetting;
        // The dimmer value from the setting is a percent, which applyValues converts to a level.
        applyValues(
                lightingSetting.getModePosition(),
                lightingSetting.getColorTempPosition(),
                lightingSetting.getLuxPosition(),
                lightingSetting.getSensitivityPosition(),
                lightingSetting.getDimmer(),
                lightingSetting.getTime_hour(),
                lightingSetting.getTime_minute(),
                lightingSetting.getTime_sec()
        );
    }

    public void applyValues(int mode, int colorTemp, int lux, int sensitivity, int dimmer, int hourValue, int minuteValue, int secondValue)
    {
        modePosition        = mode;
        colorTempPosition   = colorTemp;
        luxPosition         = lux;
        sensitivityPosition = sensitivity;
        setDimmerFromPercent(dimmer);
        hour                = hourValue;
        minute              = minuteValue;
        second              = secondValue;
    }

    public void setCallback(LightSettingCallback settingCallback)
    {
        callback = settingCallback;
    }

    private void setDimmerFromPercent(int percent)
    {
        // Integer division drops the remainder, so 47 percent becomes level 4 and later shows as
        // 40%, while 100 becomes 10.
        dimmerLevel = percent / 10;
    }

    // =====================================
    // show
    // =====================================
    public AlertDialog show()
    {
        // Each call creates a fresh AlertDialog and replaces the dialog field, so the view
        // references below always point into the newest one.
        dialog = (new android.app.AlertDialog.Builder(context, themeResId)).create();
        dialog.show();
        // The layout is set after show() because AlertDialog installs its own layout while
        // showing, which would replace a content view set earlier; every findViewById below
        // depends on this layout.
        dialog.setContentView(R.layout.liveview_light_setting);

        if (dialog.getWindow() != null)
        {
            // A transparent window background lets the layout's own background show instead of the
            // theme's window background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        timeLayout       = (LinearLayout)dialog.findViewById(R.id.linout_light_time);
        timeText         = (TextView)dialog.findViewById(R.id.txtTime);
        timeLabel        = (TextView)dialog.findViewById(R.id.tv_light_time);
        luxText          = (TextView)dialog.findViewById(R.id.txtLux);
        sensitivityText  = (TextView)dialog.findViewById(R.id.txtSensitivty);
        functionSpinner     = (Spinner)dialog.findViewById(R.id.spin_light_function);
        colorSpinner        = (Spinner)dialog.findViewById(R.id.spin_light_color);
        luxSpinner          = (Spinner)dialog.findViewById(R.id.spin_light_lux);
        sensitivitySpinner  = (Spinner)dialog.findViewById(R.id.spin_light_sensitivity);

        // Fills the time label from the fields, so 0, 0 and 15 become "00:00:15".
        updateTimeLabel(hour, minute, second);

        dialog.findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        dialog.findViewById(R.id.linout_light_time).setOnClickListener(new TimeClickListener(this));

        // Each spinner gets its current position and its own handler class, and setupSpinner wraps
        // that handler in ItemSelectForwarder.
        setupSpinner(context, this.functionSpinner, modePosition, R.array.light_function, new FunctionSpinnerListener(this));
        setupSpinner(context, colorSpinner, colorTempPosition, R.array.light_color, new ColorSpinnerListener(this));
        setupSpinner(context, luxSpinner, luxPosition, R.array.light_lux, new LuxSpinnerListener(this));
        setupSpinner(context, sensitivitySpinner, sensitivityPosition, R.array.light_sensitivity, new SensitivitySpinnerListener(this));

        // The label is set here, before the bar is wired, because setProgress below only fires
        // onProgressChanged when the value differs from the bar's current 0; a level of 0 would
        // otherwise leave the label empty.
        TextView dimmerLabel  = (TextView)dialog.findViewById(R.id.txt_light_dimmer);
        TextView labelView    = dimmerLabel;
        Locale   locale       = Locale.getDefault();
        String   pattern      = "%d%%";
        Object[] args         = new Object[1];
        int      percent      = dimmerPercent();
        Integer  percentValue = Integer.valueOf(percent);
        args[0]               = percentValue;
        String   text         = String.format(locale, pattern, args);

        labelView.setText(text);

        SeekBar dimmerBar     = (SeekBar)dialog.findViewById(R.id.sbar_pir_sensitivity);
        // A max of 10 matches the 0-to-10 dimmer level, one step per 10 percent.
        dimmerBar.setMax(10);
        dimmerBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)(new DimmerSeekListener(this, dimmerLabel)));
        // The listener is attached first, so this setProgress also runs it, which writes
        // dimmerLevel back and refreshes the label.
        dimmerBar.setProgress(dimmerLevel);

        return dialog;
    }

    // =====================================
    // 時間更新
    // =====================================
    final void updateTimeLabel(int hourValue, int minuteValue, int secondValue)
    {
        TextView label   = timeLabel;
        Locale locale    = Locale.getDefault();
        // Each part is padded to two digits but never wrapped, so 75 seconds prints as "75".
        String pattern   = "%02d:%02d:%02d";
        Object[] args    = new Object[] {
                hourValue,
                minuteValue,
                secondValue
        };
        String text      = String.format(locale, pattern, args);

        label.setText(text);
    }

    // =====================================
    // Picker格式
    // =====================================
    final void setupPicker(View view, int minValue, int value, NumberPicker.OnValueChangeListener listener)
    {
        NumberPicker picker = (NumberPicker)view;
        // The maximum is fixed at 59 for every picker; callers choose only the minimum and the
        // starting value.
        picker.setMaxValue(59);
        picker.setMinValue(minValue);
        picker.setValue(value);
        picker.setOnValueChangedListener(listener);
        // The formatter pads each shown number to two digits, so 5 appears as "05".
        picker.setFormatter(new TwoDigitFormatter(this));
    }

    // =====================================
    // Spinner
    // =====================================
    private void setupSpinner(Context ctx, View view, int selection, int arrayResId, LightSettingDialog.SpinnerItemHandler handler)
    {
        int                        itemLayout     = android.R.layout.simple_spinner_item;
        // The items come from a string-array resource, so a selection position is an index into
        // that array.
        ArrayAdapter<CharSequence> adapter        = ArrayAdapter.createFromResource(ctx, arrayResId, itemLayout);
        int                        dropDownLayout = android.R.layout.simple_spinner_dropdown_item;

        adapter.setDropDownViewResource(dropDownLayout);

        Spinner   spinner     = (Spinner)view;
        spinner.setAdapter(adapter);
        // The stored position is applied before the listener is attached.
        spinner.setSelection(selection);
        // The one-method handler is wrapped in an AdapterView listener, and clearing the selection
        // is ignored.
        AdapterView.OnItemSelectedListener listener = (AdapterView.OnItemSelectedListener)(new ItemSelectForwarder(this, handler));
        spinner.setOnItemSelectedListener(listener);
    }

    // =====================================
    // Callback
    // =====================================
    public interface LightSettingCallback
    {
        /**
         * Receives a lighting-setting object; setCallback stores the implementation in the
         * callback field.
         */
        void onSettingChanged(Ex_IOCTRL_LIGHTING_SETTING setting);
    }

    interface SpinnerItemHandler
    {
        /**
         * This has the same signature as AdapterView's onItemSelected, so ItemSelectForwarder can
         * pass the arguments straight through.
         */
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }
}
