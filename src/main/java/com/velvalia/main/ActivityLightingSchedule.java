/*
 * Lets the user edit a lighting on time and off time, each with its own weekday repeat toggles.
 * onCreate binds the views, then loads the enable flags, hours, minutes and weekday bit masks from
 * the starting Intent, ticks the weekday toggles from those masks and shows both times through the
 * ScheduleFormatter. A single TimePicker edits whichever time editingOff selects: refreshTimeViews
 * highlights that time's label and loads its value into the picker, and applyEditingTime writes
 * picker changes back to the same fields. Listener objects built with this activity are attached
 * to the time labels, the picker, the save button and the cancel button, and readWeekdayMask turns
 * the toggles back into masks.
 */
package com.velvalia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.intcomex.xpybell.gcm.R;

/**
 * Activity used to set the lighting on / off schedule
 */
public class ActivityLightingSchedule extends Activity {

    private String                  logTag = "LightingSchedule";

    //current views
    LinearLayout                    onWeekdayLayout;
    LinearLayout                    offWeekdayLayout;
    private TextView                onTimeView;
    private TextView                offTimeView;
    private TimePicker              timePicker;
    private Button                  saveButton;

    //saved values
    boolean                         onEnabled;
    boolean                         offEnabled;
    int                             onHour, onMinute;
    int                             offHour, offMinute;
    int                             onWeekMask, offWeekMask;

    /**
     * Created in onCreate before loadScheduleFromIntent, which formats both times and sets the
     * schedule through it.
     */
    ScheduleFormatter  scheduleHelper;

    /**
     * True while the picker edits the off time, false for the on time; it starts false, so the on
     * time is selected first.
     */
    boolean                         editingOff;
    String                          onTimeLabel;
    String                          offTimeLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scheduleHelper = new ScheduleFormatter();

        bindViews();
        loadScheduleFromIntent();
    }

    private View.OnClickListener timeClickListener = new ScheduleTimeClickListener(this);

    private TimePicker.OnTimeChangedListener timeChangedListener = new LightingTimeChangedListener(this);

    /**
     * The selected label gets full alpha and a raised elevation and translationZ, while the other
     * is dimmed to 0.3 and laid flat, so only one time looks active.
     */
    final void refreshTimeViews() {
        onTimeView.setAlpha(editingOff ? 0.3f : 1.0f);
        onTimeView.setElevation(editingOff ? 0.0f : 4.0f);
        onTimeView.setTranslationZ(editingOff ? 0.0f : 12.0f);

        offTimeView.setAlpha(editingOff ? 1.0f : 0.3f);
        offTimeView.setElevation(editingOff ? 4.0f : 0.0f);
        offTimeView.setTranslationZ(editingOff ? 12.0f : 0.0f);

        timePicker.setCurrentHour(editingOff ? offHour : onHour);
        timePicker.setCurrentMinute(editingOff ? offMinute : onMinute);
    }

    View.OnClickListener toggleClickListener = new LightingCancelListener(this);

    View.OnClickListener saveClickListener = new LightingScheduleSaveListener(this);

    private void bindViews() {
        setContentView(R.layout.modify_lighting_schedule);

        onWeekdayLayout = (LinearLayout)findViewById(R.id.llRepeatWeekdayOn);
        offWeekdayLayout = (LinearLayout)findViewById(R.id.llRepeatWeekdayOff);
        onTimeView = (TextView)findViewById(R.id.tvScheduleOnTime);
        offTimeView = (TextView)findViewById(R.id.tvScheduleOffTime);
        timePicker = (TimePicker)findViewById(R.id.repeatWeekdayTimePicker);
        saveButton = (Button)findViewById(R.id.advtimeScheduleBtnSave);
    }

    /**
     * Missing extras fall back to false or 0, so an empty Intent gives both times at 0:00 with no
     * weekdays set.
     */
    private void loadScheduleFromIntent() {
        Intent intent = getIntent();

        onEnabled = intent.getBooleanExtra("onenabled",false);
        onHour = intent.getIntExtra("onHour",0);
        onMinute = intent.getIntExtra("onMin",0);
        onWeekMask = intent.getIntExtra("onWeek",0);

        offEnabled = intent.getBooleanExtra("offenabled",false);
        offHour = intent.getIntExtra("offHour",0);
        offMinute = intent.getIntExtra("offMin",0);
        offWeekMask = intent.getIntExtra("offWeek",0);

        scheduleHelper.setSchedule(this, onHour, onMinute, offHour, offMinute);

        applyWeekdayMask(onWeekMask, onWeekdayLayout);
        applyWeekdayMask(offWeekMask, offWeekdayLayout);

        setTime(false, onHour, onMinute);
        setTime(true, offHour, offMinute);
        // Runs before the change listener is attached below, so the picker values set here reach
        // no listener.
        refreshTimeViews();

        timePicker.setIs24HourView(false);
        timePicker.setOnTimeChangedListener(timeChangedListener);
        onTimeView.setOnClickListener(timeClickListener);
        offTimeView.setOnClickListener(timeClickListener);
        saveButton.setOnClickListener(saveClickListener);
        findViewById(R.id.advtimeScheduleBtnCancel).setOnClickListener(toggleClickListener);
    }

    /**
     * Counts only ToggleButton children: other children throw ClassCastException and are skipped
     * without advancing toggleIdx, so bit n always means the nth toggle. With the first and third
     * toggles checked the result is 0b101 = 5, and day names 0 and 2 are appended to
     * scheduleHelper.
     */
    final int readWeekdayMask(LinearLayout layout) {
        int shift = 0;
        int toggleIdx = 0;

        for(int i=0; i<layout.getChildCount(); i++){
			try {
				ToggleButton toggle = (ToggleButton) layout.getChildAt(i);
				if (toggle != null) {
					if (toggle.isChecked()) {
						shift |= (0x01 << toggleIdx);
						scheduleHelper.appendDayName(toggleIdx);
					}
					toggleIdx += 1;
				}
			} catch (ClassCastException dummy) {
			}
        }

        return shift;
    }

    /**
     * Inverse of readWeekdayMask over the same toggle numbering: a value of 5 checks toggles 0 and
     * 2 and unchecks all the others.
     */
    private void applyWeekdayMask(int value, LinearLayout layout) {
        int toggleIdx = 0;
        int shift = 0;

        for(int i=0; i<layout.getChildCount(); i++){
			try {
				ToggleButton toggle = (ToggleButton) layout.getChildAt(i);
				if (toggle != null) {
					shift = (0x01 << toggleIdx);
					toggle.setChecked((shift & value) != 0);
					toggleIdx += 1;
				}
			} catch (ClassCastException dummy) {
			}

        }

    }

    /**
     * Routes the new hour and minute to the off fields or the on fields according to editingOff.
     */
    void applyEditingTime(int _hour, int _minute) {

        setTime(editingOff, _hour, _minute);
    }

    /**
     * Stores the values and rewrites only the matching label, so the other time is left untouched.
     */
    private void setTime(boolean isOff, int _hour, int _minute) {

        if(isOff){
            offHour = _hour;
            offMinute = _minute;

            offTimeView.setText(scheduleHelper.formatTime(_hour, _minute));

        }else{
            onHour = _hour;
            onMinute = _minute;

            onTimeView.setText(scheduleHelper.formatTime(_hour, _minute));
        }
    }

}
