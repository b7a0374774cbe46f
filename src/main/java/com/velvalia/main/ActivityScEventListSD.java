/*
 * Lists recorded events stored on a device's SD card and lets the user filter them by time range,
 * download, delete or share them. Device callbacks arrive on other threads through updateAVInfo
 * and onRecvIOCtrlData, which repack them into Messages for EventListHandler. While a download
 * runs, a one-second timer calls updateSpeed, which turns the bytes counted by addBytes into speed
 * and remaining-time text. The device is looked up from ActivityMain.devices by index. Listeners
 * are registered in onResume and removed in onPause and onDestroy. The search dialog opens once,
 * on the first resume.
 */
package com.velvalia.main;

import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityScEventListSD extends Activity implements IRecvIOCtrlListener, IAVListener, TimerRefresh.IUpdate{
	
	/**
	 * Set in onCreate to the latest instance and used as the context of the download dialog.
	 */
	static ActivityScEventListSD instance;
	final private static int ONE_SECOND_DURATION = 1000;
	final private static int ONE_MINUTE = 60;
	
	/**
	 * One row of the list. The selected flag holds the checkbox state in edit mode and always
	 * starts false.
	 */
	public class EventItem
	{
		
		private int channel = 0;
		int type = 0;
		long startTime = 0;
		private int status = 0;
		boolean selected = false;
		int fileIndex = -1;
		/**
		 * Leaves fileIndex at -1.
		 */
		public EventItem(int channel, int type, long startTime, int status)
		{
			
			this.channel = channel;
			this.type = type;
			this.startTime = startTime;
			this.status = status;
			this.selected = false;
		}
		public EventItem(int channel, int type, long startTime, int status,int fileIndex)
		{	
			this.channel = channel;
			this.type = type;
			this.startTime = startTime;
			this.status = status;
			this.selected = false;
			this.fileIndex = fileIndex;
		}
	}
	
	String logTag = ActivityScEventListSD.class.getSimpleName(); 
	/**
	 * Not read in this class.
	 */
	int maxItems = 4;
	View loadingFooter = null;
	ListView eventList = null;
	
	ProgressDialog deleteDialog = null;
	ProgressDialog downloadDialog = null;
	
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
	final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",Locale.US);

	
	volatile boolean editMode = false;
	volatile boolean allSelected = false;
	
	/**
	 * Set to 3 while a download dialog is open and reset to 1 on dismiss.
	 */
	volatile int downloadState = 1;
	
	int camIndex = 0;
	int listEndFlag = 0;
	int devIndex = -1;
	int pageIndex = 0;
	int totalCount = 0;
	private int tickCount = 0;
	int totalSize = 0;
	/**
	 * Hold the range of the last fetchEvents call.
	 */
	long startMillis = 0;
	long endMillis = 0;
	/**
	 * Per-tick count from addBytes, cleared after each speed update. totalBytes accumulates across
	 * ticks. speedSum and sampleCount feed the running average.
	 */
	private long byteCount = 0;
	private long totalBytes = 0;
	private long speedSum = 0 ;
	private long sampleCount = 0;
		
	P2PDev device = null;
	EventAdapter adapter;
	EventItem selectedEvent = null;
	CustomDialog customDialog = null;
	TimerRefresh refreshTimer = new TimerRefresh(this);
	/**
	 * Synchronized because device callbacks and the UI thread both touch the list. The adapter
	 * reads it directly.
	 */
	List<EventItem> events = Collections.synchronizedList(new LinkedList<EventItem>());
	
	LinkedList<EventItem> pendingEvents = null;
	EventListHelper helper = null;
	
	private ImageButton delRecFileBtn;
	private ImageButton delConfirmBtn;
	private ImageButton delCancelBtn;
	private ImageButton delSelAllBtn;
	Button startDateBtn;
	Button startTimeBtn;
	Button endDateBtn;
	Button endTimeBtn;
	Calendar startCalendar;
	Calendar endCalendar;
	ImageButton searchBtn;
	private TextView systemNameText;
	TextView filterText;
	private LinearLayout barTextLayout;
	private boolean searchPending;
	
	private View.OnClickListener delRecFileClickListener = new EventStopTimeToggleListener(this);
	
	private View.OnClickListener delConfirmClickListener = new SdEventDeleteClickListener(this);
	
	private View.OnClickListener delCancelClickListener = new EventFilterClickListener(this);
	
	private View.OnClickListener selectAllClickListener = new SdEventSelectAllClickListener(this);

	
	private AdapterView.OnItemClickListener itemClickListener = new EventListItemClickListener(this);
		
	private AbsListView.OnScrollListener  scrollListener = new EventListScrollListener(this);
	
	/**
	 * Builds the filter dialog with a default range from one hour ago until now. For example,
	 * opened at 14:30, it shows 13:30 to 14:30 on the same date, formatted as yyyy-MM-dd and
	 * HH:mm. OK goes to EventTimeRangeClickListener, and Cancel has no listener, so it only closes
	 * the dialog.
	 */
	final void showSearchDialog(){
		Log.d(logTag,"searchDialog: ");
		LayoutInflater factory = LayoutInflater.from(this);
        View textEntryView = factory.inflate(R.layout.event_search, null);
        
        customDialog = new CustomDialog(this);
        customDialog.setTitle(this.getResources().getString(R.string.dialog_event_filter));
        customDialog.setCustomContent(textEntryView);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setLeftButton(this.getText(R.string.btn_cancel), null);
        customDialog.setRightButton(this.getText(R.string.btn_ok), new EventTimeRangeClickListener(this));
        
        Spinner spinner = (Spinner) textEntryView.findViewById(R.id.spinner_cam_index);
       
        startDateBtn = (Button)textEntryView.findViewById(R.id.btn_event_startdate) ;
        startTimeBtn = (Button)textEntryView.findViewById(R.id.btn_event_starttime) ;
        endDateBtn = (Button)textEntryView.findViewById(R.id.btn_event_enddate) ;
        endTimeBtn = (Button)textEntryView.findViewById(R.id.btn_event_endtime) ;
        
        startDateBtn.setOnClickListener(startDateClickListener);
        startTimeBtn.setOnClickListener(startTimeClickListener);
        endDateBtn.setOnClickListener(endDateClickListener);
        endTimeBtn.setOnClickListener(endTimeClickListener);
 
        startCalendar = Calendar.getInstance(TimeZone.getDefault()); 
        endCalendar = Calendar.getInstance(TimeZone.getDefault());
        // Calendar.HOUR steps back across midnight too: at 00:20 the start date becomes the
        // previous day.
        startCalendar.add(Calendar.HOUR, -1);
        startDateBtn.setText(dateFormat.format(startCalendar.getTime()));
        startTimeBtn.setText(timeFormat.format(startCalendar.getTime()));
        endDateBtn.setText(dateFormat.format(endCalendar.getTime()));
        endTimeBtn.setText(timeFormat.format(endCalendar.getTime()));

        // The camera spinner is filled in every case but shown only for model value 2.
        if(device.getParam().getModel() == 2){
        	spinner.setVisibility(View.VISIBLE);
        }
        else
        {
        	spinner.setVisibility(View.GONE);
        }
        String[] m = { "Camera 1", "Camera 2","Camera 3", "Camera 4"};
        ArrayAdapter<String> adapterSpiner = new ArrayAdapter<String>(this,
                      android.R.layout.simple_spinner_item, m);
        adapterSpiner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterSpiner);
        customDialog.show2();
	}
	
	/**
	 * Replaces any open download dialog, so only one exists at a time. The title depends on the
	 * event type: 0 gives the video title, anything else the photo title.
	 */
	private void showDownloadDialog()
	{	
		downloadState = 3;
		
		if(downloadDialog != null)
		{
			downloadDialog.dismiss();
		}
		
		downloadDialog = new ProgressDialog(instance);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		int title = selectedEvent.type == 0 ? R.string.dialog_video_download : R.string.dialog_photo_download;

		
		downloadDialog.setTitle(title);
		downloadDialog.setCancelable(false);
		downloadDialog.setProgress(0);
		
		downloadDialog.setButton(getResources().getString(R.string.btn_cancel), new EventListStopDownloadListener(this));
		
		downloadDialog.setMessage(getResources().getString(R.string.tips_waiting));
		downloadDialog.show();
		// The counters are reset before the timer starts, so the first average is not mixed with
		// an earlier download.
		tickCount = 0;
		totalBytes = 0;
		sampleCount = 0;
		speedSum = 0;
		refreshTimer.startTimer(ONE_SECOND_DURATION);
	}
	
	final void showDeleteDialog()
	{
		deleteDialog = null;	
		// The earlier reference is dropped without dismissing it.
		deleteDialog = ProgressDialog.show(this, "", this.getText(R.string.tips_deleting));  
		System.out.println("ProgressDialog.show");
	}
	
	/**
	 * DOWNLOAD EVENT
	 */
	final void downloadEvent()
	{
		String state = Environment.getExternalStorageState();
		// The request is sent only when external storage is mounted. Otherwise a toast is shown
		// and no dialog opens.
		if (state.equals(Environment.MEDIA_MOUNTED))
		{	
			device.requestDownloadEvent(camIndex, selectedEvent.startTime, selectedEvent.type,selectedEvent.fileIndex);
			showDownloadDialog();
		}
		else
		{
			Toast.makeText(this, R.string.tips_save1, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The state is reset even when no dialog exists. The timer is stopped only when a dialog was
	 * open.
	 */
	final synchronized void dismissDownloadDialog()
	{
		downloadState = 1;
		if(downloadDialog != null)
		{
			downloadDialog.dismiss();
			downloadDialog = null;
			refreshTimer.stopTimer();
		}
	
	}
	
	final synchronized void dismissDeleteDialog()
	{
		if(deleteDialog != null)
		{
			deleteDialog.dismiss();
			deleteDialog = null;
		}
	}
	
	/**
	 * Same as dismissDeleteDialog but not synchronized. It is used from onPause.
	 */
	private void dismissProgress()
	{
		if(deleteDialog != null)
		{
			deleteDialog.dismiss();
			deleteDialog = null;
		}
	}
	
	final String getNetworkType()
    {
    	ConnectivityManager cMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    	NetworkInfo info = cMgr.getActiveNetworkInfo(); 
    	// Returns null when there is no active network.
    	return info != null ? info.getTypeName() : null;
	}

    /**
     * Builds a warning dialog with a "don't show again" checkbox handled by
     * MobileDownloadSwitchListener. OK continues through ScEventListClickListener.
     */
    final void showMobileWarning()
    {
    	LayoutInflater factory = LayoutInflater.from(this);
        View textEntryView = factory.inflate(R.layout.check_box, null);
        
        customDialog = new CustomDialog(this);
        customDialog.setCustomContent(textEntryView);
        customDialog.setCanceledOnTouchOutside(false);
  
        TextView textView = (TextView)textEntryView.findViewById(R.id.textView_alert_msg);
        CheckBox checkBox = (CheckBox)textEntryView.findViewById(R.id.checkBox_dontShowAgain);
        checkBox.setText(R.string.tips_dont_show_again);
        textView.setText(R.string.tips_mobile_download);
        checkBox.setOnCheckedChangeListener(new MobileDownloadSwitchListener(this));
 
        customDialog.setRightButton(this.getResources().getString(R.string.btn_ok), new ScEventListClickListener(this));
        customDialog.setLeftButton(this.getResources().getString(R.string.btn_cancel), null);
        customDialog.show2();
	
    } 
    // Counts received data for the download speed display
	public synchronized void addBytes(){
    	byteCount++;
    }
	
	@Override
	public void updateVFrame(Bitmap bmpVideo, Object userData) {
		
		
	}

	@Override
	public void updateAVInfo(int type, Object arg1, int arg2, int arg3) {
		// Moves the callback onto the handler's thread. The parameters shift: arg1 goes to obj,
		// arg2 to arg1 and arg3 to arg2.
		Message message = handler.obtainMessage();
		message.what = type;
		message.arg1 = arg2;
		message.arg2 = arg3;
		message.obj = arg1;
		handler.sendMessage(message);
	}

	@Override
	public void updateAVInfo2(int type, Object arg1, int arg2, int arg3) {
		
		
	}

	@Override
	public void onRecvIOCtrlData(int nType, Object userData, byte[] data) {
		
		Message message = handler.obtainMessage();
		message.what = nType;
		message.obj = userData;

		// The payload is stored under "data" only when present, so the handler may get a message
		// with no data bundle.
		if(data!=null)
		{
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);
			message.setData(bundle);
		}
		handler.sendMessage(message);
	}
	
	
	/**
	 * Field initializers run at construction, so the handler exists before any callback can use
	 * it, even though it is declared below them.
	 */
	private Handler handler = new EventListHandler(this);
	
	final void closeActivity()
	{
		// Nothing happens when there is no device.
		if(device!=null){
			device.unregAVListener(this);
			device.unregRecvIOCtrlListener(this);
			this.finish();
		}
	}
	
	public void onTimerUpdate() {

		tickCount++;
		// Any value modulo 1 is 0, so every tick resets the counter and calls updateSpeed(1).
		if (tickCount % 1 == 0) {
			tickCount = 0;
			updateSpeed(1);
		}

	}
	
	private View.OnClickListener searchClickListener = new SearchClickListener(this);
	private View.OnClickListener startDateClickListener = new EventStartDateClickListener(this);
	private View.OnClickListener startTimeClickListener = new SdEventTimeClickListener(this);
	private View.OnClickListener endDateClickListener = new EventStopDateClickListener(this);
	private View.OnClickListener endTimeClickListener = new EventStopTimeListener(this);
	
	/**
	 * Swaps the toolbar between the browse buttons and the delete buttons. The parameter shadows
	 * the editMode field, which this method does not assign. Leaving edit mode clears allSelected
	 * and every item's selection before the list is redrawn.
	 */
	void setEditMode(boolean editMode)
	{
		if (editMode)
		{
			barTextLayout.setVisibility(View.INVISIBLE);
			delRecFileBtn.setVisibility(View.GONE);
			searchBtn.setVisibility(View.GONE);
			delConfirmBtn.setVisibility(View.VISIBLE);
			delCancelBtn.setVisibility(View.VISIBLE);
			delSelAllBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			allSelected = false;
			for (EventItem event:events)
			{			
				event.selected = false;
				
			}
			barTextLayout.setVisibility(View.VISIBLE);
			delRecFileBtn.setVisibility(View.VISIBLE);
			searchBtn.setVisibility(View.VISIBLE);
			delConfirmBtn.setVisibility(View.GONE);
			delCancelBtn.setVisibility(View.GONE);
			delSelAllBtn.setVisibility(View.GONE);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Binds events to rows. It reads the outer activity's events, editMode and device directly.
	 */
	public class EventAdapter extends BaseAdapter
	{
		final ActivityScEventListSD activity = ActivityScEventListSD.this;
		
		public EventAdapter(Context context)
		{
		    this.inflater = LayoutInflater.from(context); 
		}
		
	    private final class ViewHolder 
	    {
	    	public TextView eventText;
	    	public TextView timeText;
	    	public CheckBox checkBox;
	    	public TextView downloadText;
	    	public TextView shareText;
	    }
	    
	    /**
	     * Maps types 0 to 5 to string resources. Any other value gives an empty string.
	     */
	    public final String getEventTypeName(Context context, int eventType)
	    {    	
	    	    	
	    	String eventName = "";
	    	
	    	switch(eventType)
	    	{
	    		case 0:
	    			eventName = context.getText(R.string.evttype_all).toString();
	    			break;
	    		case 1:
	    			eventName = context.getText(R.string.evttype_motion_detection).toString();//motion detection
	    			
	    			
	    			break;
	    		case 2:
	    			eventName = context.getText(R.string.evttype_io_alarm).toString();
	    			break;
	    		case 3://lost
	    			eventName =  context.getText(R.string.evttype_video_lost).toString();
	    			break;
	    		case 4://resume
	    			eventName =  context.getText(R.string.evttype_video_resume).toString();
	    			break;
	    		case 5://sd fault
	    			eventName =  context.getText(R.string.evttype_sd_fault).toString();
	    			break;
	    	}
	    	
	    	return eventName;
	    }
	    
		private View.OnClickListener shareClickListener = new SdEventShareClickListener(this);
		private View.OnClickListener cancelSelectClickListener = new EventCheckBoxClickListener(this);
		private View.OnClickListener downloadClickListener = new SdEventDownloadClickListener(this);
		private LayoutInflater inflater;
		
		public int getCount() 
		{	
			return ActivityScEventListSD.this.events.size();
		}
		
		public boolean isEnabled (int position)
		{
			// An empty list makes every position disabled.
			if(ActivityScEventListSD.this.events.size() == 0)
			{
				return false;
			}
			else
			{
				return super.isEnabled(position);
			}
		}
		
		public Object getItem(int position) 
		{
			return ActivityScEventListSD.this.events.get(position);
	    }
	
		public long getItemId(int position) 
		{
			// Uses the position as the id, so ids change when the list is cleared or reordered.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{	
			EventItem event = (EventItem)getItem(position);
			ViewHolder holder = null;
			
			// Listeners are attached only when a row is inflated. Recycled rows reuse them, so
			// each bind stores the row position in the view tags for the shared listeners to read.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.event_list, null);
				holder = new ViewHolder();
				holder.eventText = (TextView) convertView.findViewById(R.id.event);
				holder.timeText = (TextView) convertView.findViewById(com.lorsatec.sdk.R.id.time);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_del);
				holder.checkBox.setOnClickListener(cancelSelectClickListener);
				holder.downloadText = (TextView)convertView.findViewById(R.id.eventDownload);
				holder.downloadText.setOnClickListener(downloadClickListener);
				holder.shareText = (TextView)convertView.findViewById(R.id.eventShare);
				holder.shareText.setOnClickListener(shareClickListener);
				convertView.setTag(holder);
			}
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
						
			holder.downloadText.setTag(position);
			holder.shareText.setTag(position);
			// When the device supports photo recording, the label only tells video (type 0) from
			// photo, and status does not change the colour. Otherwise the event name is used, in
			// black for status 0 and grey for any other status.
			if(device.isPhotoRecordSupported())
        	{
				String photoLabel = event.type == 0 ? "Video":"Photo";
				holder.eventText.setText(photoLabel);
				holder.eventText.setTypeface(null, Typeface.NORMAL);// not bold
				holder.eventText.setTextColor(Color.BLACK);
				holder.eventText.setVisibility(View.VISIBLE);
        	}
        	else		
        	{
        		holder.eventText.setText(getEventTypeName(ActivityScEventListSD.this, event.type));
    			if (event.status == 0)
    			{
    				holder.eventText.setTypeface(null, Typeface.NORMAL);// not bold
    				holder.eventText.setTextColor(Color.BLACK);
    			}
    			else
    			{
    				holder.eventText.setTypeface(null, Typeface.NORMAL);// not bold
    				holder.eventText.setTextColor(0xFF999999);
    			}
        	}
			
			// Edit mode hides download and share. Outside it, a file already on local storage
			// shows share, if the boolean resource allows it, instead of download.
			if (editMode)	
			{
				holder.checkBox.setVisibility(View.VISIBLE);	
				holder.downloadText.setVisibility( View.INVISIBLE );
				holder.shareText.setVisibility( View.INVISIBLE);
			}
			else 
			{
				holder.checkBox.setVisibility(View.GONE);
				
				//check file already downloaded
				if(isFileDownloaded(event.startTime, event.type, event.fileIndex))
				{
					holder.timeText.setTypeface( null, Typeface.BOLD );
					holder.timeText.setTextColor( Color.RED );
					
					holder.shareText.setVisibility( getResources().getBoolean(R.bool.support_share_playback_video) ? View.VISIBLE : View.GONE );
					holder.downloadText.setVisibility( View.GONE );
				}
				else
				{
					holder.timeText.setTypeface( null, Typeface.NORMAL );
					holder.timeText.setTextColor( Color.BLACK );
					
					holder.shareText.setVisibility( View.GONE );
					holder.downloadText.setVisibility( View.VISIBLE );
				}

			}
			

			StringBuffer sb = new StringBuffer();		
        	if(ActivityScEventListSD.this.device != null && ActivityScEventListSD.this.device.isMultipleChannelSupported())
        	{
        		sb.append("camera ");
        		// Channels are stored from 0 and shown from 1: channel 0 appears as "camera 1, ".
        		sb.append(event.channel+1);
            	sb.append(", ");	
        	}
			
			sb.append(DateFormat.getLocalTime(event.startTime));
			
			holder.timeText.setText(sb.toString());
			//check file already downloaded
			if(isFileDownloaded(event.startTime, event.type, event.fileIndex))
			{
				holder.timeText.setTypeface( null, Typeface.BOLD);
				holder.timeText.setTextColor( Color.RED );
			}
			else
			{
				holder.timeText.setTypeface( null, Typeface.NORMAL);
				holder.timeText.setTextColor( Color.BLACK );
			}
			
			holder.checkBox.setTag(position);
			holder.checkBox.setChecked(event.selected);
			
			if(editMode)
			{
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.checkBox.setVisibility(View.GONE);
			}
			
			return convertView;
		}

	}
	
	/**
	 * Only checks that a file exists at the device-given path. It does not check its size or
	 * content.
	 */
	public boolean isFileDownloaded(long millis, int event, int fileIndex)
	{
		String filePath = device.getSdFilePath(millis, event, fileIndex);
		File file = new File(filePath) ;
		return file.exists();
		
	}
	
	/**
	 * Starts a new query: it clears the list, shows the loading footer and either sends the
	 * request or hands a connection state to the handler. It does nothing without a device.
	 */
	final void fetchEvents(long startTime, long stopTime, int type, int channelMask)
	{
		if(device == null)
		{
			return;
		}
		
		startMillis = startTime;
		endMillis = stopTime;
			
		events.clear();
		
		// The footer-count check keeps repeated searches from adding the loading footer twice.
		if(eventList.getFooterViewsCount()==0)
		{ //add progress circle
			eventList.addFooterView(loadingFooter);
		}
		// Set again after adding the footer. Older ListView versions accept footers only before
		// setAdapter.
		eventList.setAdapter(adapter);
		
		// Connection states 5001-5008 are passed on to the handler instead of fetching
		if (device.getConnInfo() >= 5001 && device.getConnInfo() < 5009) {
			Message message = handler.obtainMessage();
			message.what = 5005;
			message.obj = device;
			handler.sendMessage(message);
		}
		else
		{	
			device.fetchEventList(channelMask, startTime, stopTime, type);
			// The search button stays disabled while the request is outstanding.
			searchBtn.setEnabled(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_view);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
				
		instance = this;
		adapter = new EventAdapter(this);
		eventList = (ListView) findViewById(R.id.lstEventList);
					
		eventList.setOnItemClickListener(itemClickListener);
		eventList.setOnScrollListener(scrollListener);
		eventList.setAdapter(adapter);
		
		
		barTextLayout = (LinearLayout)findViewById(R.id.layout_bar_text);		
		searchBtn = (ImageButton) findViewById(R.id.search_btn);
		delRecFileBtn = (ImageButton) findViewById(R.id.del_recfile_btn);
		delConfirmBtn = (ImageButton) findViewById(R.id.del_confirm_btn);
		delCancelBtn = (ImageButton) findViewById(R.id.del_cancel_btn);
		delSelAllBtn = (ImageButton) findViewById(R.id.del_selall_btn);
		
		searchBtn.setOnClickListener(searchClickListener);
		delRecFileBtn.setOnClickListener(delRecFileClickListener);
		delConfirmBtn.setOnClickListener(delConfirmClickListener);
		delCancelBtn.setOnClickListener(delCancelClickListener);
		delSelAllBtn.setOnClickListener(selectAllClickListener);

		loadingFooter = getLayoutInflater().inflate(R.layout.loading_grid, null);	
		
		systemNameText = (TextView)findViewById(R.id.txt_system_name);
		filterText = (TextView)findViewById(R.id.txt_filter);
	
		devIndex = getIntent().getIntExtra("P2PDev_index", -1);	
		
    	// The index must lie within ActivityMain.devices. Otherwise device stays null and the
    	// activity finishes below.
    	if(devIndex >=0 && ActivityMain.devices.size() > devIndex)
    	{
    		device = ActivityMain.devices.get(devIndex);
    	}
    	// Created even when device is null.
    	helper = new EventListHelper(this, device);
    	
    	if(device != null)
    	{
    		// Shows the system name as "camera name(device id)".
    		StringBuffer namebuffer = new StringBuffer(device.getCam_name());
    		namebuffer.append('(');
    		namebuffer.append(device.getDev_id1());
    		namebuffer.append(')');
    		systemNameText.setText(namebuffer.toString());
    		device.requestDeviceInfo();
    	}
    	
    	else
    	{
    		this.finish();
    	}
    	// Makes onResume open the search dialog once.
    	searchPending = true;
	}
		
	protected void onDestroy()
	{
		// Also stops the speed timer if a download dialog was open.
		dismissDownloadDialog();
		if(device != null)
		{
			device.unregAVListener(this);
			device.unregRecvIOCtrlListener(this);
		}
	
		super.onDestroy();
	}
	
	protected void onPause()
	{
		super.onPause();
		
		dismissProgress();
		// Callbacks stop while the screen is not in front. onResume registers them again.
		if(device != null)
		{
			device.unregAVListener(this);
			device.unregRecvIOCtrlListener(this);
		}
	}
	
	protected void onResume()
	{
		super.onResume();
		
		if(searchPending){
			showSearchDialog();
			searchPending = false;
		}

		if(device != null)
		{
			device.regAVListener(this);
			device.regRecvIOCtrlListener(this);
		}
		
		// Redraws rows so files downloaded meanwhile switch to the share action.
		if(adapter != null) adapter.notifyDataSetChanged();
	}

	// Shows current speed, average speed and remaining time in the download dialog
	public synchronized void updateSpeed(long tickInterval) {
		sampleCount++;
		totalBytes += byteCount;
		
		if(tickInterval > 0)
        {
			synchronized (this)
			{
				long kbps = (long)(byteCount*8*4)/tickInterval ;
				speedSum += kbps;
				long avgSpeed = speedSum / sampleCount;
				
				int remainingTime; //remaining time of file to download seconds
				
				// A zero average would divide by zero, so one minute is shown instead.
				if(avgSpeed != 0)
				{
					remainingTime = (int)((totalSize - totalBytes)*4*8 / avgSpeed);
				}
				else
				{
					remainingTime = 1*ONE_MINUTE;
				}
				
				String msg;
				if(remainingTime >= ONE_MINUTE ){
					msg = String.format(Locale.getDefault(),
										"%s\n\n%,d%s%s%,d%s\n%s%,d%s",
										getResources().getString(R.string.tips_waiting), kbps," Kbps","(avg. ",avgSpeed," Kbps)",
										getText(R.string.txt_RemainingTime), remainingTime/(ONE_MINUTE), getText(R.string.txt_minute));
				
				}else
				{
					msg = String.format(Locale.getDefault(),
										"%s\n\n%,d%s%s%,d%s\n%s%,d%s",
										getResources().getString(R.string.tips_waiting), kbps," Kbps","(avg. ",avgSpeed," Kbps)",
										getText(R.string.txt_RemainingTime), remainingTime, getText(R.string.txt_seconds));
				}
								
				if(downloadDialog != null) 
				{
					downloadDialog.setMessage(msg);
				}
			
				byteCount = 0;
				
				// A tick with no data restarts the average, so stalls do not drag it down once
				// data flows again.
				if(kbps == 0)
				{
					speedSum = 0;
					sampleCount = 0;
				}
			}
        }
	
	}
	
}
