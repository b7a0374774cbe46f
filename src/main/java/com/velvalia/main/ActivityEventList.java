/*
 * Shows alarm events from one P2P camera in a list, with a time and channel filter, downloads of
 * event recordings with a live speed readout, and multi-select deletion. onCreate finds the device
 * in ActivityMain.devices by the intent index, registers this activity as its IO-control and AV
 * listener, opens the filter dialog and sends a first command. Device callbacks are turned into
 * Messages for handler, so EventListHandlerCallback handles them on the thread that built the
 * activity. queryEvents clears eventList and requests a new list, which EventAdapter draws. During
 * a download, countFrame counts frames and the one-second timer tick turns that count into speed
 * and remaining-time text.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.EventListHelper;
import com.lorsatec.sdk.general.DateFormat;
import com.lorsatec.sdk.general.TimerRefresh;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLListEventReq;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityEventList extends Activity implements IRecvIOCtrlListener, IAVListener, TimerRefresh.IUpdate {

    /**
     * Inflated once in onCreate and added to the list only while a query is running, so it is
     * never added twice.
     */
    View footerView = null;
    ListView listView = null;
    ProgressDialog deleteProgressDialog = null;
    /**
     * Both formats use Locale.US, so button labels keep ASCII digits and AM/PM whatever the device
     * language.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

    /**
     * Written from the UI and read in getView and onBackPressed; true means rows show check boxes
     * instead of download and share buttons.
     */
    volatile boolean selectMode = false;  //显示CheckBox
    volatile boolean allSelected = false;
    int channelIndex = 0;
    int filterEventType = 0;
    /**
     * Index into ActivityMain.devices taken from the intent; -1 or out of range leaves device
     * null, and onCreate then finishes the activity.
     */
    int deviceIndex = -1;
    int pendingCount = 0;
    int loadedCount = 0;
    private int timerTicks = 0;
    /**
     * Expected download size, compared with downloadedSize to estimate remaining time; in the same
     * unit as the frame counts added to downloadedSize.
     */
    int totalSize = 0;  //视频文件的总大小
    long startTime = 0;
    long endTime = 0;
    /**
     * Raised by countFrame and cleared by updateDownloadProgress after each one-second sample, so
     * it always holds the current second's count.
     */
    private long recvCount = 0;  //count of received frames in the current second
    private long downloadedSize = 0;  //视频文件当前已下载的大小
    /**
     * kbpsSum divided by sampleCount gives the average speed shown; both reset to 0 whenever a
     * sample measures 0 kbps.
     */
    private long kbpsSum = 0;
    private long sampleCount = 0;  //number of speed samples
    P2PDev device = null;
    String tag = ActivityEventList.class.getSimpleName();
    EventItem selectedItem = null;   //要下载的条目
    /**
     * Calls onTimerUpdate on this activity; it is started by startDownload and stopped by
     * stopDownload.
     */
    TimerRefresh timer = new TimerRefresh(this);
    /**
     * Synchronized list because the adapter, selection code and message callbacks all read and
     * change it.
     */
    List<EventItem> eventList = Collections.synchronizedList(new LinkedList<EventItem>());
    LinkedList<EventItem> selectedItems = null;

    int pickerTheme = AlertDialog.THEME_DEVICE_DEFAULT_DARK;
    EventListHelper helper = null;
    Calendar startCalendar, endCalendar;  //起止日期
    private TextView systemNameText;
    TextView filterText;
    private LinearLayout barTextLayout;
    EventAdapter adapter;  //列表适配器
    Button startDateButton, startTimeButton, endDateButton, endTimeButton;
    private Spinner cameraSpinner;
    private View searchButton, deleteButton, deleteConfirmButton, deleteCancelButton, selectAllButton;

    /**
     * dialog is shared by the filter dialog and the mobile-network warning; opening one replaces
     * the reference to the other.
     */
    CustomDialog dialog, downloadDialog;
    private AdapterView.OnItemClickListener itemClickListener = new EventListRowClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new EventListNextPageScrollListener(this);
    private View.OnClickListener searchClickListener = new EventListSearchClickListener(this);
    private View.OnClickListener startDateClickListener = new EventListDateClickListener(this);
    private View.OnClickListener startTimeClickListener = new EventListTimePickerListener(this);
    private View.OnClickListener endDateClickListener = new EventListDatePickerListener(this);
    private View.OnClickListener endTimeClickListener = new EventListTimePickerOpener(this);
    private View.OnClickListener deleteClickListener = new EventListRefreshClickListener(this);
    private View.OnClickListener deleteConfirmClickListener = new EventDeleteConfirmClickListener(this);
    private View.OnClickListener deleteCancelClickListener = new EventListBackClickListener(this);
    private View.OnClickListener selectAllClickListener = new EventListSelectAllClickListener(this);
    /**
     * Built in the field initializer, so the Handler is bound to the looper of the thread that
     * creates the activity, normally the main thread.
     */
    private Handler handler = new Handler(new EventListHandlerCallback(this));

    @Override
    public void onBackPressed() {
        // Back first leaves select mode, which clears every check mark; only a second Back closes
        // the page.
        if (selectMode) {
            selectMode = false;
            setSelectionMode(selectMode);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_view);
        // keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        adapter = new EventAdapter(this);

        listView = (ListView) findViewById(R.id.lstEventList);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(adapter);

        barTextLayout = (LinearLayout) findViewById(R.id.layout_bar_text);
        searchButton = findViewById(R.id.search_btn);
        deleteButton = findViewById(R.id.del_recfile_btn);
        deleteConfirmButton = findViewById(R.id.del_confirm_btn);
        deleteCancelButton = findViewById(R.id.del_cancel_btn);
        selectAllButton = findViewById(R.id.del_selall_btn);
        searchButton.setOnClickListener(searchClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        deleteConfirmButton.setOnClickListener(deleteConfirmClickListener);
        deleteCancelButton.setOnClickListener(deleteCancelClickListener);
        selectAllButton.setOnClickListener(selectAllClickListener);

        // 获取footerview
        footerView = getLayoutInflater().inflate(R.layout.loading_grid, null);
        systemNameText = (TextView) findViewById(R.id.txt_system_name);
        filterText = (TextView) findViewById(R.id.txt_filter);
        deviceIndex = getIntent().getIntExtra("P2PDev_index", -1);
        // Both bounds are checked before get, so a bad extra gives a null device instead of an
        // exception.
        if (deviceIndex >= 0 && ActivityMain.devices.size() > deviceIndex) {
            device = ActivityMain.devices.get(deviceIndex);
        }

        // The helper is built even when device is null, but the page finishes right after in that
        // case.
        helper = new EventListHelper(this, device);

        if (device != null) {
            // Title reads as camera name followed by the device id in brackets.
            StringBuffer sb_cam_name = new StringBuffer(device.getCam_name()).append('(').append(device.getDev_id1()).append(')');
            systemNameText.setText(sb_cam_name.toString());
            // register listeners for this page
            device.regAVListener(this);
            device.regRecvIOCtrlListener(this);
            // The filter dialog opens at once; the user's OK in it starts the first query through
            // EventListFilterConfirmListener.
            showSearchDialog();
            byte[] param = new byte[4];
            Arrays.fill(param, (byte) 0);
            // Sends command code 5 with a 4-byte zeroed parameter to the device as soon as the
            // page opens.
            device.sendIOCtrl_outer(5, param, param.length);
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // when destroy this page, unregister listeners
        if (device != null) {
            device.unregAVListener(this);
            device.unregRecvIOCtrlListener(this);
        }
        // A download still running when the page is destroyed is stopped, which also stops the
        // timer so it no longer calls into the dead activity.
        if (downloadDialog != null) {
            stopDownload();
        }
        super.onDestroy();
    }

    @Override
    public void onRecvIOCtrlData(int resultCode, Object obj, byte[] data) {
        // Device callback: result code goes in what, the payload object in obj and any raw bytes
        // in a Bundle under "data", so the Handler callback can read all three.
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.obj = obj;
        if (data != null) {
            Bundle bd = new Bundle();
            bd.putByteArray("data", data);
            msg.setData(bd);
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws rows on return, so a video saved meanwhile switches its row from download to
            // share through hasLocalVideo.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTimerUpdate() {
        timerTicks++;
        // Any count modulo 1 is 0, so each tick passes, the counter resets, and progress is
        // refreshed once per one-second tick with seconds = 1.
        if ((timerTicks % 1) == 0) {
            timerTicks = 0;
            updateDownloadProgress(1);
        }
    }

    @Override
    public void updateAVInfo(int resultCode, Object obj, int frameCount, int incompleteFrameCnt) {
        // AV status is forwarded the same way: frameCount in arg1 and the incomplete-frame count
        // in arg2.
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.arg1 = frameCount;
        msg.arg2 = incompleteFrameCnt;  //不完整帧的数量
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void startDownload() {
        // Marks the app-wide state as downloading; stopDownload sets it back to 1.
        ActivityMain.lifecycleState = 3;
        downloadDialog = new CustomDialog(this);
        // Event type 0 gets the video-download title, any other type the photo-download title.
        int titleResId = (selectedItem.eventType == 0) ? R.string.dialog_video_download : R.string.dialog_photo_download;
        downloadDialog.setTitle(getText(titleResId));
        downloadDialog.setLeftButton(getResources().getString(R.string.btn_cancel), new StopDownloadClickListener(this));
        downloadDialog.show2();
        timerTicks = 0;
        // Counters are cleared before the timer starts, so the first sample's average covers this
        // download only.
        downloadedSize = kbpsSum = sampleCount = 0;
        timer.startTimer(1000);
    }

    /**
     * 显示删除 Dialog
     */
    final void showDeleteProgress() {
        // A new dialog is shown each call; dismissDeleteProgress closes whichever one this field
        // holds last.
        deleteProgressDialog = null;
        deleteProgressDialog = ProgressDialog.show(this, "", this.getText(R.string.tips_deleting));
        System.out.println("ProgressDialog.show");
    }

    final void startPlaybackDownload() {
        // Downloads only when external storage is mounted; otherwise only a toast appears and no
        // stream is started.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Opens AV stream mode 3 on the chosen channel at the event's time before the progress
            // dialog is built.
            device.startAV(3, channelIndex, selectedItem.time, true);
            startDownload();
        } else {
            Toast.makeText(this, R.string.tips_save1, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Synchronized with dismissDeleteProgress on the activity; the timer is stopped only when a
     * download dialog exists.
     */
    final synchronized void stopDownload() {
        ActivityMain.lifecycleState = 1;
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
            timer.stopTimer();
        }
    }

    final synchronized void dismissDeleteProgress() {
        if (deleteProgressDialog != null) {
            deleteProgressDialog.dismiss();
            deleteProgressDialog = null;
        }
    }

    /**
     * 执行退出程序
     */
    final void exitPage() {
        // With a null device nothing is unregistered and the page is not finished.
        if (device != null) {
            device.unregAVListener(this);
            device.unregRecvIOCtrlListener(this);
            finish();
        }
    }

    /**
     * 显示搜索条件对话框
     */
    final void showSearchDialog() {
        View content = View.inflate(this, R.layout.event_search, null);
        dialog = new CustomDialog(this);
        dialog.setTitle(getResources().getString(R.string.dialog_event_filter));
        dialog.setCustomContent(content);
        dialog.setCancelable(false);
        dialog.setLeftButton(getText(R.string.btn_cancel), null);
        dialog.setRightButton(getText(R.string.btn_ok), new EventListFilterConfirmListener(this));
        cameraSpinner = (Spinner) content.findViewById(R.id.spinner_cam_index);  //下拉框，用于选择是哪一个camera
        startDateButton = (Button) content.findViewById(R.id.btn_event_startdate);
        startTimeButton = (Button) content.findViewById(R.id.btn_event_starttime);
        endDateButton = (Button) content.findViewById(R.id.btn_event_enddate);
        endTimeButton = (Button) content.findViewById(R.id.btn_event_endtime);
        startDateButton.setOnClickListener(startDateClickListener);
        startTimeButton.setOnClickListener(startTimeClickListener);
        endDateButton.setOnClickListener(endDateClickListener);
        endTimeButton.setOnClickListener(endTimeClickListener);
        // Default range is the last hour: both calendars start at now and the start is moved back
        // one hour.
        startCalendar = Calendar.getInstance(TimeZone.getDefault());
        endCalendar = Calendar.getInstance(TimeZone.getDefault());
        startCalendar.add(Calendar.HOUR, -1);
        startDateButton.setText(dateFormat.format(startCalendar.getTime()));
        startTimeButton.setText(timeFormat.format(startCalendar.getTime()));
        endDateButton.setText(dateFormat.format(endCalendar.getTime()));
        endTimeButton.setText(timeFormat.format(endCalendar.getTime()));

        //加载摄像头选择下拉框
        if (device.getParam().getModel() == 2
                || device.getParam().isCameraHub()) {
            cameraSpinner.setVisibility(View.VISIBLE);
        } else {
            cameraSpinner.setVisibility(View.GONE);
        }

        cameraSpinner.setOnItemSelectedListener(new EventListSelectionListener(this));

        // Spinner labels come from the device's channel list, each named with the localized prefix
        // string.
        String[] nameList = helper.parseCameraChannelList(this.getText(R.string.camera_channel_prefix_name).toString(), device.getParam().getCameraChannelList());
        ArrayAdapter<String> arrayadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nameList);
        arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cameraSpinner.setAdapter(arrayadapter);
        // Restores the last chosen channel, so reopening the filter keeps the earlier choice.
        cameraSpinner.setSelection(channelIndex);

        dialog.show2();
    }

    /**
     * 提示当前网络是移动网络警告对话框
     */
    final void showMobileDownloadWarning() {
        // The check box lets the user turn this warning off; its listener stores that choice.
        final CheckBox cb;
        final TextView messageText;
        View checkboxContent = View.inflate(this, R.layout.check_box, null);
        dialog = new CustomDialog(this);
        dialog.setCustomContent(checkboxContent);
        dialog.setCancelable(false);
        messageText = (TextView) checkboxContent.findViewById(R.id.textView_alert_msg);
        cb = (CheckBox) checkboxContent.findViewById(R.id.checkBox_dontShowAgain);
        cb.setText(R.string.tips_dont_show_again);
        messageText.setText(R.string.tips_mobile_download);
        cb.setOnCheckedChangeListener(new EventListMobileDownloadCheckListener(this));
        // OK goes on through EventListDownloadConfirmListener, Cancel only closes the dialog.
        dialog.setRightButton(getResources().getString(R.string.btn_ok), new EventListDownloadConfirmListener(this));
        dialog.setLeftButton(getResources().getString(R.string.btn_cancel), null);
        dialog.show2();
    }

    final String getNetworkTypeName() {
        // Returns the active network's type name, or null when no network is active.
        NetworkInfo info = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null) {
            return info.getTypeName();
        } else {
            return null;
        }
    }


    /**
     * 查询告警事件
     */
    final void queryEvents(long fromTime, long toTime, int eventType, int channel) {
        if (device != null) {
            // Stores the range so later pages, loaded while scrolling, can reuse it.
            startTime = fromTime;
            endTime = toTime;
            // Old results are dropped before the request, so the list is empty while the footer
            // shows loading.
            eventList.clear();
            byte[] param;
            // Adds the loading footer once; resetting the adapter afterwards makes the list pick
            // it up.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            listView.setAdapter(adapter);
            // For connection-info values 5001 through 5008 no request is sent; a message with what
            // = 5005 and the device is posted to the handler instead.
            if (device.getConnInfo() >= 5001 && device.getConnInfo() < 5009) {
                Message msg = handler.obtainMessage();
                msg.what = 5005;
                msg.obj = device;
                handler.sendMessage(msg);
            } else {
                // Builds the request from channel, range and event type, then sends it as command
                // 10 with a 24-byte length.
                param = Ex_IOCTRLListEventReq.parseConent(channel, fromTime, toTime, (byte) 0, (byte) eventType);
                device.sendIOCtrl_outer(10, param, 24);
            }
        }
    }

    final boolean hasLocalVideo(long eventTime) {  //是否在本地已经下载了该视频
        // Looks up the file path the helper gives for this event time and checks whether it
        // exists.
        return helper.getVideoFile(eventTime).exists();
    }

    void setSelectionMode(boolean enabled) {
        if (enabled) {  // 显示CHECKBOX
            deleteButton.setVisibility(View.GONE);       //删除按钮隐藏
            searchButton.setVisibility(View.VISIBLE); //搜索显示
            deleteConfirmButton.setVisibility(View.VISIBLE);  //确认删除显示
            deleteCancelButton.setVisibility(View.VISIBLE);   //取消删除显示
            selectAllButton.setVisibility(View.VISIBLE);  //全选显示
        } else {
            // Leaving select mode clears allSelected and every item's check, so re-entering starts
            // with nothing selected.
            allSelected = false;   //取消所有的项目的选中状态
            for (EventItem item : eventList) {
                item.checked = false;
            }
            barTextLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);  //删除按钮显示
            searchButton.setVisibility(View.VISIBLE); //搜索显示
            deleteConfirmButton.setVisibility(View.GONE);  //确认删除隐藏
            // The cancel button stays visible in both modes as the code stands.
            deleteCancelButton.setVisibility(View.VISIBLE);   //取消删除显示
            selectAllButton.setVisibility(View.GONE);  //全选隐藏
        }
        // Redraw so every row shows or hides its check box and buttons for the new mode.
        adapter.notifyDataSetChanged();
    }

    public class EventItem {
        /**
         * Zero-based; getView shows it as channel + 1 and picks the first-channel icon only for 0.
         */
        private int channel = 0;  // 事件所在的通道
        private int eventType = 0;
        /**
         * Event time from the device; used for display, the local file lookup and the playback
         * start.
         */
        long time = 0;
        /**
         * 0 draws the event name in black, any other value in grey.
         */
        private int readStatus = 0;
        /**
         * Selection flag for deletion, cleared whenever select mode ends.
         */
        boolean checked = false;

        public EventItem(int cam_index, int evt_type, long evt_time, int status) {
            super();
            this.channel = cam_index;
            this.eventType = evt_type;
            this.time = evt_time;
            this.readStatus = status;
            this.checked = false;
        }

    }

    public class EventAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * One listener per adapter serves every row; each row's position is stored in the view tag
         * so the listener knows which item was hit.
         */
        private View.OnClickListener checkClickListener = new EventCheckListener(this);
        private View.OnClickListener shareClickListener = new ShareClickListener(this);
        private View.OnClickListener downloadClickListener = new EventItemClickListener(this);
        final ActivityEventList owner = ActivityEventList.this;

        public EventAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Types 0 to 5 map to string resources; any other type gives an empty string.
         */
        private String getEventTypeName(Context context, int type) {  //获取事件类型名称
            String evtTypeName = "";
            switch (type) {
                case 0:
                    evtTypeName = context.getString(R.string.evttype_all);
                    break;
                case 1:
                    evtTypeName = context.getString(R.string.evttype_motion_detection);
                    break;
                case 2:
                    evtTypeName = context.getString(R.string.evttype_io_alarm);
                    break;
                case 3:
                    evtTypeName = context.getString(R.string.evttype_video_lost);
                    break;
                case 4:
                    evtTypeName = context.getString(R.string.evttype_video_resume);
                    break;
                case 5:
                    evtTypeName = context.getString(R.string.evttype_sd_fault);
                    break;
                default:
                    break;
            }
            return evtTypeName;
        }

        @Override
        public int getCount() {
            return eventList.size();
        }

        @Override
        public Object getItem(int position) {
            return eventList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 取出相应position数据
            EventItem item = (EventItem) getItem(position);
            ViewHolder holder = null;
            // Inflates a row only when none can be reused; recycled rows keep their holder and
            // listeners in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.event_list, null);
                holder = new ViewHolder();
                holder.eventText = (TextView) convertView.findViewById(R.id.event);
                holder.channelIcon = (ImageView) convertView.findViewById(R.id.iv_channel);
                holder.timeText = (TextView) convertView.findViewById(com.lorsatec.sdk.R.id.time);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_del);
                holder.checkBox.setOnClickListener(checkClickListener);
                holder.downloadButton = convertView.findViewById(R.id.eventDownload);
                holder.shareButton = convertView.findViewById(R.id.eventShare);
                holder.downloadButton.setOnClickListener(downloadClickListener);
                holder.shareButton.setOnClickListener(shareClickListener);

                convertView.setTag(holder); // 设置Holder
            } else {
                holder = (ViewHolder) convertView.getTag(); // 取出Tag
            }
            // Tags are reset on every bind because a recycled row may have shown a different
            // position.
            holder.shareButton.setTag(position);
            holder.downloadButton.setTag(position);
            holder.checkBox.setTag(position);
            holder.checkBox.setChecked(item.checked);
            //设置名字
            StringBuffer text = new StringBuffer();
            // Prefix such as "camera 2, " for channel 1 when the model is 1 or 2, then the local
            // event time.
            if (device != null && (device.getParam().getModel() == 2
                    || device.getParam().getModel() == 1)) {
                text.append("camera ");
                text.append(item.channel + 1);
                text.append(", ");
            }
            text.append(DateFormat.getLocalTime(item.time));
            holder.eventText.setText(getEventTypeName(ActivityEventList.this, item.eventType));
            holder.timeText.setText(text.toString());
            if (item.readStatus == 0) {
                holder.eventText.setTypeface(null, Typeface.NORMAL);
                holder.eventText.setTextColor(Color.BLACK);
            } else {
                holder.eventText.setTypeface(null, Typeface.NORMAL);
                holder.eventText.setTextColor(0xff999999);
            }

            // In select mode the buttons become invisible, not gone, so rows keep their layout
            // width.
            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.shareButton.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                // A row whose video is already saved shows bold time and a share button if
                // allowed; otherwise it shows download only when the device supports file
                // download.
                if (hasLocalVideo(item.time)) {  //判断本地是否有视频
                    holder.timeText.setTypeface(null, Typeface.BOLD);
                    holder.timeText.setTextColor(getResources().getColor(R.color.event_list_downloaded));
                    holder.shareButton.setVisibility(getResources().getBoolean(R.bool.support_share_playback_video) ? View.VISIBLE : View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);
                } else {
                    holder.timeText.setTypeface(null, Typeface.NORMAL);
                    holder.timeText.setTextColor(getResources().getColor(R.color.event_list_normal));
                    holder.shareButton.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility((device.getParam().isSupportDownloadVideoFile()) ? View.VISIBLE : View.GONE);
                }
            }
            //显示camera 1|2
            if (device.getParam().isCameraHub()) {
                holder.channelIcon.setImageResource((item.channel == 0) ? R.drawable.app_switch : R.drawable.app_switch_2);
                holder.channelIcon.setVisibility(View.VISIBLE);
            } else {
                holder.channelIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // An empty list disables every position, so clicks on the footer row are ignored.
            if (eventList.size() == 0) {
                return false;
            }
            return super.isEnabled(position);
        }

        private final class ViewHolder {
            public TextView eventText;
            public TextView timeText;
            public CheckBox checkBox;
            public View downloadButton;
            public View shareButton;
            public ImageView channelIcon;
        }


    }

    @Override
    public void updateAVInfo2(int resultCode, Object obj, int avChannel, int incompleteFrameCnt) {

    }

    @Override
    public void updateVFrame(Bitmap bmp, Object userData) {

    }

    /**
     * Synchronized with the sampling block, so frames counted during a sample are not lost when
     * recvCount is cleared.
     */
    public synchronized void countFrame() {
        recvCount += 1;
    }

    /**
     * Once per tick: converts the frames counted this second into current, average and
     * remaining-time text in downloadDialog.
     */
    public void updateDownloadProgress(long seconds) {
        int remaining;
        sampleCount += 1;
        // Progress is added before the seconds check, so it still counts when seconds is 0 or less
        // and no text is updated.
        downloadedSize += recvCount;
        if (seconds <= 0) {
            return;
        }
        synchronized (this) {
            // Speed is count × 32 ÷ seconds; e.g. 100 frames in 1 second gives 3200 kbps, and as
            // the first sample the average is also 3200.
            long kbps = (recvCount * 8 * 4) / seconds;
            kbpsSum += kbps;
            long avg_kbps = kbpsSum / sampleCount;
            if (avg_kbps != 0) {
                // Remaining seconds = (totalSize − downloadedSize) × 32 ÷ average; with totalSize
                // 10000 and downloadedSize 100 at 3200 kbps that is 9900 × 32 ÷ 3200 = 99.
                remaining = (int) (((totalSize - downloadedSize) * 4 * 8) / avg_kbps);
            } else {//avoid / 0 and initial waiting time too long
                remaining = 60; //initialize for over 1 minute display
            }
            String info;// XX分钟		X秒钟
            // 60 seconds or more is shown in whole minutes, so 99 seconds reads as 1 minute; under
            // 60 is shown in seconds.
            if (remaining >= 60) {
                info = String.format(Locale.getDefault(), "%s\n\n%,d%s%s%,d%s\n%s%,d%s", getResources().getString(R.string.tips_waiting), kbps, " Kbps", "(avg. ", avg_kbps, " Kbps)", ActivityEventList.this.getText(R.string.txt_RemainingTime), (remaining / 60), ActivityEventList.this.getText(R.string.txt_minute));
            } else {
                info = String.format(Locale.getDefault(), "%s\n\n%,d%s%s%,d%s\n%s%,d%s", getResources().getString(R.string.tips_waiting), kbps, " Kbps", "(avg. ", avg_kbps, " Kbps)", ActivityEventList.this.getText(R.string.txt_RemainingTime), remaining, ActivityEventList.this.getText(R.string.txt_seconds));
            }
            if (downloadDialog != null) {
                downloadDialog.setMessage(info);
            }
            recvCount = 0;
            // A zero-speed sample restarts the average, so the next sample is averaged with a
            // count of 1.
            if (kbps == 0) {  //重新统计
                kbpsSum = 0;
                sampleCount = 0;
            }
        }
    }

}
