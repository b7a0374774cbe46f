/*
 * Lists the schedules held by the host activity's schedule helper, with an add button and, on each
 * row, an enable switch and a delete checkbox. The host must be an ActivitySchedule that also
 * implements ScheduleListListener. onAttach stores it in listener, and onCreate uses it to reset
 * every item's delete mark from the isDeleteAll argument. The adapter reads the count and row data
 * from the helper on each call, so a redraw shows the helper's current state. Row clicks go to
 * separate listener classes, which find their row through a position tag set on each bind.
 */
package com.velvalia.schedule;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.schedule.ScheduleHelper;
import com.tw.switchbutton_1.SwitchButton;

public class ScheduleListFragment extends Fragment{
    private ListView listView;
    private ImageButton addButton;

    private final int maxItems = 10;
    private boolean isDeleteAll = false;
    /**
     * Package-private so the adapter can read it; it hides the add button and shows the row
     * checkboxes.
     */
    boolean isDeleteMode = false;
    /**
     * Controls whether each row's enable switch is visible.
     */
    private boolean showSwitch = false;

    /**
     * Set in onAttach. onCreate and DeleteClickListener call it, so it must be set before either
     * of them runs.
     */
    ScheduleListListener listener;

    public interface ScheduleListListener {
        void onAddClick();
        void onItemClick(int position);
        void onItemCheckChanged(int position, boolean isChecked);
    }

    public ScheduleListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws a RuntimeException when the host doesn't implement ScheduleListListener, so a
        // successful attach always leaves listener set.
        if (activity instanceof ScheduleListListener){
            listener = (ScheduleListListener)activity;
        }else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three flags stay false and no item's delete mark is touched.
        if (getArguments() != null) {
            isDeleteMode = getArguments().getBoolean("isDeleteMode");
            isDeleteAll = getArguments().getBoolean("isDeleteAll");
            showSwitch = getArguments().getBoolean("showSwitchEnable");
            // Every index from 0 up to the helper's current count is marked, either all checked or
            // all unchecked, so no item keeps an earlier mark.
            if (isDeleteAll){
                for (int i = 0; i < ((ActivitySchedule)getActivity()).getScheduleHelper().getScheduleItemSize();i++){
                    listener.onItemCheckChanged(i,true);
                }
            }else{
                for (int i = 0; i < ((ActivitySchedule)getActivity()).getScheduleHelper().getScheduleItemSize();i++){
                    listener.onItemCheckChanged(i,false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_list, container, false);
        listView = (ListView) view.findViewById(R.id.lst_schedule_list);
        addButton = (ImageButton) view.findViewById(R.id.imgb_add_schedule);
        // In delete mode the add button is removed from the layout (GONE), not only hidden.
        addButton.setVisibility(isDeleteMode?View.GONE:View.VISIBLE);
        addButton.setOnClickListener(addClickListener);
        // The adapter holds no data of its own; it reads the schedule helper on each call.
        ScheduleAdapter adapter = new ScheduleAdapter(getActivity());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Appends the three-letter name and a slash for day 0 (Sun) through 6 (Sat), and returns the
     * same builder. Any other value leaves the builder unchanged.
     */
    public StringBuilder appendWeekday(StringBuilder builder, int day){
        switch (day){
            case 0:
                builder.append("Sun/");
                break;
            case 1:
                builder.append("Mon/");
                break;
            case 2:
                builder.append("Tue/");
                break;
            case 3:
                builder.append("Wed/");
                break;
            case 4:
                builder.append("Thu/");
                break;
            case 5:
                builder.append("Fri/");
                break;
            case 6:
                builder.append("Sat/");
                break;
        }
        return builder;
    }


    /**
     * Binds rows by position straight from the host's schedule helper; the click listeners reach
     * the fragment through the fragment field and log with TAG.
     */
    class ScheduleAdapter extends BaseAdapter{

        // outer fragment, reached by the row click listeners
        final ScheduleListFragment fragment = ScheduleListFragment.this;
        String TAG = ScheduleAdapter.class.getSimpleName()+" in ScheduleList";
        private LayoutInflater inflater;
        private View.OnClickListener switchClickListener = new SwitchClickListener(this);
        private View.OnClickListener deleteClickListener = new DeleteClickListener(this);
        private View.OnClickListener itemClickListener = new ScheduleRowClickListener(this);

        public ScheduleAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Read fresh on each call, so a redraw reflects items added or removed through the
            // helper.
            return ((ActivitySchedule)getActivity()).getScheduleHelper().getScheduleItemSize();
        }

        @Override
        public Object getItem(int i) {
            // Rows are identified by position only: both the item and the id are the index itself.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder itemHolder;
            Log.d(TAG, "getView: position = " + i);
            // A new row is inflated and wired once; a recycled row reuses the holder that
            // bindViews stored on it.
            if (view == null){
                view = inflater.inflate(R.layout.schedule_item,viewGroup,false);
                itemHolder = new ItemHolder();
                bindViews(view, itemHolder);
            }else {
                itemHolder = (ItemHolder)view.getTag(R.id.csout_schedule_item);
            }
            // recycled rows must carry their current position
            setComponentTags(itemHolder, i);
            fillView(itemHolder, i);
            return view;
        }

        /**
         * Each interactive view carries the row position as its plain tag, which the click
         * listeners read back when clicked.
         */
        private void setComponentTags(ItemHolder holder,int position){
            Log.d(TAG, "setComponentTag: ");
            holder.deleteCheckBox.setTag(position);
            holder.enableSwitch.setTag(position);
            holder.contentText.setTag(position);
            holder.timeText.setTag(position);
            holder.weekText.setTag(position);
            holder.itemLayout.setTag(position);
        }

        private void fillView(ItemHolder holder,int position){
            Log.d(TAG, "fillView: ");
            ScheduleHelper scheduleHelper = ((ActivitySchedule)getActivity()).getScheduleHelper();
            holder.deleteCheckBox.setVisibility(isDeleteMode?View.VISIBLE:View.GONE);
            holder.enableSwitch.setVisibility(showSwitch?View.VISIBLE:View.GONE);
            holder.enableSwitch.setChecked(scheduleHelper.getEnable(position));
            holder.contentText.setText(scheduleHelper.getContent(position));
            // Zero-pads to two digits: hour 7 and minute 5 show as "07 : 05". Values of 10 and
            // above print unchanged.
            String hour = (scheduleHelper.getHour(position) < 10?"0":"") + scheduleHelper.getHour(position);
            String min = (scheduleHelper.getMin(position) < 10?"0":"") + scheduleHelper.getMin(position);
            holder.timeText.setText(hour + " : " + min);
            holder.deleteCheckBox.setChecked(scheduleHelper.isDeleteSchedule(position));
            // days is a bit mask with bit i for day i, Sunday at bit 0.
            int days = scheduleHelper.getWday(position);

            // Example: days = 34 (bits 1 and 5) gives " Mon/Fri/". The text always starts with a
            // space, and each day keeps its trailing slash.
            StringBuilder stringBuilder = new StringBuilder(" ");
            for (int i = 0; i < 7; i++) {
                int j = (1 << i);
                if ((days & j) == j) {
                    appendWeekday(stringBuilder,i);
                }
            }
            holder.weekText.setText(stringBuilder);
        }

        /**
         * Runs only for newly inflated rows. It caches the child views, attaches the shared click
         * listeners once, and stores the holder on the row under a keyed tag that getView reads
         * back.
         */
        private void bindViews(View view, ItemHolder holder){
            Log.d(TAG, "findview: ");
            holder.deleteCheckBox = (CheckBox)view.findViewById(R.id.ckb_delete);
            holder.enableSwitch = (SwitchButton)view.findViewById(R.id.switch_schedule_enable);
            holder.contentText = (TextView)view.findViewById(R.id.txv_content);
            holder.timeText = (TextView)view.findViewById(R.id.txv_time);
            holder.weekText = (TextView)view.findViewById(R.id.txv_week);
            holder.itemLayout = (ConstraintLayout) view.findViewById(R.id.csout_schedule_item);

            holder.itemLayout.setOnClickListener(itemClickListener);
            holder.enableSwitch.setOnClickListener(switchClickListener);
            holder.deleteCheckBox.setOnClickListener(deleteClickListener);

            view.setTag(R.id.csout_schedule_item, holder);
        }
        /**
         * Caches a row's child views so that recycled rows skip findViewById.
         */
        class ItemHolder{
            CheckBox deleteCheckBox;
            SwitchButton enableSwitch;
            TextView contentText;
            TextView timeText;
            TextView weekText;
            ConstraintLayout itemLayout;
        }
    }

    /**
     * Created with the fragment so that onCreateView can give it to the add button.
     */
    View.OnClickListener addClickListener = new AddScheduleClickListener(this);
    /**
     * Context variant of the attach check, with the same rule as the Activity variant.
     */
    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScheduleListListener){
            listener = (ScheduleListListener)context;
        }else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

}
