/*
 * Edits one schedule at the position given by the "ScheduleItemPos" argument. Views are bound in
 * onCreateView and filled from the helper in onActivityCreated, which must come later because
 * loadItemData writes into those views; a position at or past the helper's count leaves the form
 * empty for a new schedule. The fields hour, minute and actionPos and the widgets are shared with
 * the click, time and spinner listeners, which write them on change and read them on save.
 */
package com.velvalia.schedule;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.schedule.ScheduleHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleItemFragment extends Fragment {
    private ScheduleHelper scheduleHelper;

    TextView timeTextView;
    EditText contentEditText;
    LinearLayout repeatDayLayout;

    private Spinner actionSpinner;
    private Button cancelButton, saveButton;

    ScheduleItemListener listener;
    public interface ScheduleItemListener {
        void saveSchedule(int itemPos, int hour, int minute, String content, int weeksDay, int actionPos);
        void onCancel();
    }

    /**
     * itemPos keeps 0 when no arguments are set and becomes -1 when the key is missing; hour and
     * minute stay 0 until loaded or picked.
     */
    int itemPos = 0, hour, actionPos, minute;
    final View.OnClickListener itemClickListener = new ItemClickListener(this);
    final AdapterView.OnItemSelectedListener actionSelectedListener = new ActionSelectedListener(this);

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the host to ActivitySchedule, so this fragment works only inside that activity.
        scheduleHelper = ((ActivitySchedule)getActivity()).getScheduleHelper();
        loadItemData();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Both attach overloads reject a host that does not implement ScheduleItemListener, so
        // listener is set while attached; onDetach clears it.
        if (!(context instanceof ScheduleItemFragment.ScheduleItemListener))
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        listener = (ScheduleItemFragment.ScheduleItemListener) context;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof ScheduleItemFragment.ScheduleItemListener))
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        listener = (ScheduleItemFragment.ScheduleItemListener) activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            itemPos = getArguments().getInt("ScheduleItemPos", -1);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.schedule_item_setting, container, false);

        timeTextView = view.findViewById(R.id.txv_schedule_time);
        contentEditText = view.findViewById(R.id.edt_schedule_content);
        repeatDayLayout = view.findViewById(R.id.linout_repeat_day);
        actionSpinner = view.findViewById(R.id.spin_schedule_action);
        cancelButton = view.findViewById(R.id.btn_cancel);
        saveButton = view.findViewById(R.id.btn_save);

        // The action entries come from the schedule_action array resource, so spinner positions
        // index that array.
        final ArrayAdapter<CharSequence> actionsAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.schedule_action, android.R.layout.simple_spinner_item);
        actionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        actionSpinner.setAdapter(actionsAdapter);
        actionSpinner.setOnItemSelectedListener(actionSelectedListener);

        timeTextView.setOnClickListener(itemClickListener);
        repeatDayLayout.setOnClickListener(itemClickListener);
        cancelButton.setOnClickListener(itemClickListener);
        saveButton.setOnClickListener(itemClickListener);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    final void showTimePicker() {
        final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

        // The picker opens at the current local time in 24-hour mode, not at the item's saved
        // time; TimeSetListener stores the choice.
        new TimePickerDialog(getActivity(), 4, new TimeSetListener(this),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * Sets the n-th ToggleButton child from bit n of wday, counting only toggles: children of
     * other types throw ClassCastException and are skipped without advancing the bit. For wday 5
     * (binary 101) the first and third toggles are checked.
     */
    private void setRepeatDays(final int wday, final LinearLayout repeatDayLayout) {
        int index = 0;
        int key = 1;

        for (int i = 0; i < repeatDayLayout.getChildCount(); i++) {
            try {
                final ToggleButton linout_repeat_day = (ToggleButton) repeatDayLayout.getChildAt(i);
                if(linout_repeat_day != null){
                    // Shift binds tighter than &, so this tests (1 << index) & wday.
                    linout_repeat_day.setChecked((key << index & wday) != 0);
                    index++;
                }
            }
            catch (final ClassCastException ex) { }
        }
    }

    /**
     * Inverse of setRepeatDays: the n-th checked toggle sets bit n, so checking the first and
     * third gives 1 | 4 = 5, and with none checked the result is 0.
     */
    final int getRepeatDays(final LinearLayout repeatDayLayout) {
        int index = 0, repeatDays = 0x00;

        for (int i = 0; i < repeatDayLayout.getChildCount(); i++) {
            try {
                final ToggleButton linout_repeat_day = (ToggleButton) repeatDayLayout.getChildAt(i);
                if (linout_repeat_day != null) {
                    if (linout_repeat_day.isChecked())
                        repeatDays |= 1 << index;
                    index++;
                }
            } catch (final ClassCastException ex) { }
        }
        return repeatDays;
    }

    /**
     * Load data of the selected item into the schedule item fragment
     */
    private void loadItemData() {
        // Only existing items load; with three schedules, positions 0 to 2 are filled and position
        // 3 stays blank.
        if (itemPos < scheduleHelper.getScheduleItemSize()) {
            hour = scheduleHelper.getHour(this.itemPos);
            minute = scheduleHelper.getMin(this.itemPos);
            // Pads single digits, so 7 and 5 show as "07 : 05", matching TimeSetListener's format.
            final String hourText = (hour < 10 ? "0" : "") + hour;
            final String minText = (minute < 10 ? "0" : "") + minute;

            timeTextView.setText(hourText + " : " + minText);
            contentEditText.setText(scheduleHelper.getContent(this.itemPos)); // load schedule content
            setRepeatDays(scheduleHelper.getWday(this.itemPos), repeatDayLayout); // load schedule day of the week
            actionSpinner.setSelection(scheduleHelper.getActionPos(this.itemPos)); // load schedule action
        }
    }
}
