/*
 * Hosts the schedule screens for one device, swapping a list fragment and an item editor fragment
 * in one container and keeping the top bar buttons in step with them. onCreate picks the device by
 * the intent's index, builds the schedule helper, asks it to read every schedule and shows a wait
 * dialog. The list is drawn only when that dialog closes, whether the helper's dismiss callback or
 * a five second timer closes it. currentState records which screen is showing and listState
 * whether the list is in delete mode; click listeners and fragment callbacks set both before
 * redrawing.
 */
package com.velvalia.schedule;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.schedule.ScheduleHelper;
import com.velvalia.main.ActivityMain;

public class ActivitySchedule extends FragmentActivity implements ScheduleListFragment.ScheduleListListener, ScheduleItemFragment.ScheduleItemListener, ScheduleHelper.OnScheduleHelperListener {
    /**
     * SCHEDULE_MAIN, SCHEDULE_LIST and SCHEDULE_ITEM_SETTING are used for currentState;
     * SCHEDULE_LIST_NORMAL and SCHEDULE_LIST_DELETE are used for listState.
     */
    public enum ScheduleState {
        SCHEDULE_MAIN,
        SCHEDULE_LIST,
        SCHEDULE_ITEM_SETTING,
        SCHEDULE_LIST_NORMAL,
        SCHEDULE_LIST_DELETE
    }

    private int curIndex;
    private P2PDev device;
    ScheduleHelper scheduleHelper;

    private int itemCount;

    CheckBox deleteAllCheckBox;
    private ImageButton backButton;
    private ImageButton moreInfoButton;
    private TextView deleteTextView;

    ScheduleState currentState = ScheduleState.SCHEDULE_MAIN;
    public ScheduleState listState = ScheduleState.SCHEDULE_LIST_NORMAL;

    View.OnClickListener clickListener = new ScheduleClickListener(this);

    private void bindViews() {
        deleteAllCheckBox = findViewById(R.id.ckb_delete_all);
        backButton = findViewById(R.id.imgb_back);
        moreInfoButton = findViewById(R.id.imgb_more_info);
        deleteTextView = findViewById(R.id.txv_delete);

        backButton.setOnClickListener(clickListener);
        moreInfoButton.setOnClickListener(clickListener);
        deleteTextView.setOnClickListener(clickListener);
        deleteAllCheckBox.setOnClickListener(clickListener);
    }

    private void loadDevice() {
        // The index selects an entry of ActivityMain.devices; a missing extra gives -1 and returns
        // before any helper is made.
        this.curIndex = getIntent().getIntExtra("m_curIndex", -1);
        if (curIndex < 0) return;

        device = ActivityMain.devices.get(curIndex);
        scheduleHelper = new ScheduleHelper(this, this.device);
    }

    @Override
    public void OnScheduleHelper_DisconnectListener() { finish(); }

    private CountDownTimer dialogTimer = null;
    @Override
    public void OnScheduleHelper_DismissWaitDialogListener() {
        // Posted to the UI thread because the dialog, timer and listState are handled there;
        // dismissing the dialog fires its dismiss listener, which redraws the list.
        runOnUiThread(() -> {
            listState = ScheduleState.SCHEDULE_LIST_NORMAL;

            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            if (dialogTimer != null) dialogTimer.cancel();
        });
    }

    /**
     * Any code other than 100 or 101 shows the generic failure text, and the toast is posted to
     * the UI thread.
     */
    @Override
    public void OnScheduleHelper_Fail(int errorCode) {
        // 100: creating failed, 101: updating failed
        runOnUiThread(new ToastRunnable(this, getText(errorCode == 100 ? R.string.create_fail:
                (errorCode == 101 ? R.string.update_fail :
                R.string.unknown_fail))));
    }

    @Override
    public void onAddClick() {
        listState = ScheduleState.SCHEDULE_LIST_NORMAL;
        itemCount = scheduleHelper.getScheduleItemSize();
        // The new item's position equals the current count, e.g. 3 with three schedules, which
        // loadItemData skips and saveSchedule treats as a create.
        showItemSetting(scheduleHelper.getScheduleItemSize());
    }

    @Override
    public void onCancel() {
        listState = ScheduleState.SCHEDULE_LIST_NORMAL;
        showScheduleList(false, true);
    }

    public ScheduleHelper getScheduleHelper() { return scheduleHelper; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadDevice();
        scheduleHelper.readAllSchedulesStatus();

        setContentView(R.layout.schedule_main);
        bindViews();

        // The list is not drawn here; it appears when this dialog is dismissed, by the helper's
        // dismiss callback or by the five second timer.
        showWaitDialog(false, true);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (dialogTimer != null) dialogTimer.cancel();

        scheduleHelper.stopScheduleHelper();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity only from the list in normal mode; every other case falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentState == ScheduleState.SCHEDULE_LIST) {
                if (listState == ScheduleState.SCHEDULE_LIST_NORMAL) finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() { super.onResume(); }

    /**
     * Only the back button stays visible while editing; the position travels in the
     * "ScheduleItemPos" argument, and unlike the list this transaction joins the back stack.
     */
    private void showItemSetting(int itemPos) {
        currentState = ScheduleState.SCHEDULE_ITEM_SETTING;
        deleteAllCheckBox.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);
        moreInfoButton.setVisibility(View.INVISIBLE);
        deleteTextView.setVisibility(View.INVISIBLE);

        final Fragment fragment = new ScheduleItemFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("ScheduleItemPos", itemPos);
        fragment.setArguments(arguments);

        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Replaces the container with a fresh list fragment on each call; listState picks the toolbar
     * layout and the delete-mode flag, while isDeleteAll and showSwitchEnable are passed through
     * as arguments.
     */
    void showScheduleList(boolean isDeleteAll, boolean showSwitchEnable) {
        currentState = ScheduleState.SCHEDULE_LIST;

        boolean isDeleteMode = false;
        if(listState == ScheduleState.SCHEDULE_LIST_NORMAL) {
            deleteAllCheckBox.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
            moreInfoButton.setVisibility(View.VISIBLE);
            deleteTextView.setVisibility(View.INVISIBLE);
        }
        else if(listState == ScheduleState.SCHEDULE_LIST_DELETE) {
            isDeleteMode = true;
            deleteAllCheckBox.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            moreInfoButton.setVisibility(View.INVISIBLE);
            deleteTextView.setVisibility(View.VISIBLE);
        }

        final Fragment fragment = new ScheduleListFragment();
        final Bundle arguments = new Bundle();
        arguments.putBoolean("isDeleteMode", isDeleteMode);
        arguments.putBoolean("isDeleteAll", isDeleteAll);
        arguments.putBoolean("showSwitchEnable", showSwitchEnable);
        fragment.setArguments(arguments);

        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    ProgressDialog progressDialog;
    final void showWaitDialog(boolean isDeleteAll, boolean showSwitchEnable) {
        // Returns early if a dialog is already up, so a second call's flags are dropped and the
        // first call's dismiss listener decides how the list is redrawn.
        if (progressDialog != null && progressDialog.isShowing()) return;

        // Both times are 5000 ms, so after five seconds the timer dismisses the dialog even if the
        // helper never reports back.
        dialogTimer = new WaitDialogTimer(this, 5*1000, 5*1000);
        dialogTimer.start();

        progressDialog = ProgressDialog.show(this, getString(R.string.btn_load),
                getString(R.string.btn_load)+"...", true, false);
        progressDialog.setOnDismissListener(new DismissSwitchListener(this, isDeleteAll, showSwitchEnable));
        progressDialog.show();
    }

    @Override
    public void onItemClick(final int itemPos) {
        listState = ScheduleState.SCHEDULE_LIST_NORMAL;
        itemCount = itemPos;
        showItemSetting(itemPos);
    }

    @Override
    public void onItemCheckChanged(final int itemPos, final boolean isDelete) {
        scheduleHelper.setDeleteScheduleList(itemPos, isDelete);
    }

    @Override
    public void saveSchedule(int itemPos, final int hour, final int minute, final String content, final int wday, final int actionPos) {
        listState = ScheduleState.SCHEDULE_LIST_NORMAL;
        // A position equal to the count creates an enabled schedule and redraws only when the wait
        // dialog closes; a smaller one updates in place, keeping its enable flag, and redraws at
        // once. With three schedules, 3 creates, 1 updates, and a larger position does nothing.
        if (itemPos == scheduleHelper.getScheduleItemSize()) {
            showWaitDialog(false, true);
            scheduleHelper.createSchedule(hour, minute, content, wday, 1, actionPos);
        }
        else if (itemPos < scheduleHelper.getScheduleItemSize()) {
            scheduleHelper.updateSchedule(itemPos, hour, minute, content, wday, scheduleHelper.getEnable(itemPos), actionPos);
            showScheduleList(false, true);
        }
    }
}
