/*
 * An Android screen that lists one camera's cloud-stored videos and photos for a chosen time
 * range, and lets the user download rows or select and delete them. onCreate resolves the device
 * from ActivityMain.devices using the intent index. searchByTime then stores the range, clears the
 * shared events list and starts a callback chain: OnInitSuccess asks for the device folder,
 * OnGetFolderSuccess asks for files in the range, and OnGetFileSuccess fills events for
 * EventAdapter to render. A download goes through onDownloadClick, then downloadFile and
 * showDownloadDialog; progress callbacks bump a counter that the one-second refreshTimer turns
 * into dialog updates through updateSpeed.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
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
import com.lorsatec.sdk.cloud.drive.DriveObject;
import com.lorsatec.sdk.cloud.drive.JswDriveFileEnum;
import com.lorsatec.sdk.cloud.drive.JswDriveFileInfo;
import com.lorsatec.sdk.cloud.drive.JswDriveFolderInfo;
import com.lorsatec.sdk.cloud.drive.JswDriveManager;
import com.lorsatec.sdk.cloud.drive.OnJswDriveListener;
import com.lorsatec.sdk.general.DateFormat;
import com.lorsatec.sdk.general.TimerRefresh;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityScCloudEventList extends Activity implements TimerRefresh.IUpdate,OnJswDriveListener{
	/**
	 * Set to the newest activity in onCreate; showDownloadDialog uses it as the dialog's context.
	 */
	static ActivityScCloudEventList instance = null;

	String logTag = ActivityScCloudEventList.class.getSimpleName();

	private LinearLayout barLayout = null;
	ImageButton searchButton = null;
	ImageButton deleteRecFileButton = null;
	private ImageButton deleteConfirmButton = null;
	private ImageButton deleteCancelButton = null;
	private ImageButton deleteSelectAllButton = null;
	TextView filterText = null;

	View loadingView = null;
	ListView eventList = null;
	EventAdapter adapter = null;
	ProgressDialog progressDialog = null;
	private ProgressDialog downloadDialog = null;
	DriveObject driveObject = null;
	CustomDialog searchDialog = null;

	/**
	 * The US locale keeps the digits of the search dialog's date and time button labels in ASCII
	 * whatever the device language.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
	/**
	 * Both calendars are rebuilt on each showSearchDialog call, with the start one hour before the
	 * end.
	 */
	Calendar startCalendar;
	Calendar endCalendar;

	/**
	 * Read by getView to choose between showing a row's check box or its download and share
	 * buttons; allSelected is cleared when setSelectMode(false) leaves selection.
	 */
	volatile boolean selectMode = false;
	volatile boolean allSelected = false;

	Button startDateButton;
	Button startTimeButton;
	Button endDateButton;
	Button endTimeButton;

	/**
	 * Comes from the "P2PDev_index" extra; the default of -1 makes onCreate finish the activity.
	 */
	int p2pIndex = -1;

	/**
	 * startTime and endTime hold the range last passed to searchByTime, which OnGetFolderSuccess
	 * forwards to getDriveFiles.
	 */
	private int timerTicks = 0;
	private int totalBytes = 0;
	private long startTime = 0;
	private long endTime = 0;

	/**
	 * Download speed bookkeeping: countProgress raises bytesSinceUpdate once per progress
	 * callback, and each updateSpeed folds it into bytesDone and resets it. speedSum and
	 * speedSamples give a running average, and showDownloadDialog zeroes bytesDone, speedSum and
	 * speedSamples before each download.
	 */
	private long bytesSinceUpdate = 0;
	private long bytesDone = 0;
	private long speedSum = 0;
	private long speedSamples = 0;

	P2PDev device = null;

	/**
	 * One cloud file row. OnGetFileSuccess sets mediaType to 0 for a video and 1 for a photo, and
	 * passes 0 for cameraIndex and flags. selected marks the row for deletion, and photoNumber
	 * becomes the photo file-name suffix and the channel argument of the cache check.
	 */
	public class EventItem {
		private int cameraIndex = 0;
		int mediaType = 0;
		long dateTime = 0;
		private int flags = 0;
		boolean selected = false;
		int photoNumber = 1;
		String downloadUrl;
		private String thumbUrl;
		private String fileId;

		/**
		 * Video constructor; photoNumber keeps its default of 1.
		 */
		public EventItem(int cameraIndex, int mediaType, long dateTime, int flags, String downloadUrl, String thumbUrl, String fileId) {
			this.cameraIndex = cameraIndex;
			this.mediaType = mediaType;
			this.dateTime = dateTime;
			this.flags = flags;
			this.selected = false;
			this.downloadUrl = downloadUrl;
			this.thumbUrl = thumbUrl;
			this.fileId = fileId;
		}

		/**
		 * Photo constructor; photoNumber comes from the drive file info.
		 */
		public EventItem(int cameraIndex, int mediaType, long dateTime, int flags, String downloadUrl, String thumbUrl, String fileId, int photoNumber) {
			this.cameraIndex = cameraIndex;
			this.mediaType = mediaType;
			this.dateTime = dateTime;
			this.flags = flags;
			this.selected = false;
			this.downloadUrl = downloadUrl;
			this.thumbUrl = thumbUrl;
			this.fileId = fileId;
			this.photoNumber = photoNumber;
		}
	}

	/**
	 * The row being downloaded; downloadFile and showDownloadDialog both dereference it, so it
	 * must be set before onDownloadClick runs.
	 */
	EventItem currentItem = null;
	/**
	 * Calls onTimerUpdate once started; showDownloadDialog starts it at 1000 ms, and
	 * dismissDownloadDialog and onDestroy stop it.
	 */
	TimerRefresh refreshTimer = new TimerRefresh(this);
	
	JswDriveManager driveManager = null;
	/**
	 * Shared by the drive callbacks, the adapter and the delete and select-mode loops; the
	 * synchronized wrapper guards single calls such as add and remove.
	 */
	List<EventItem> events = Collections.synchronizedList(new LinkedList<EventItem>());  
	@Override
    public void OnDownloadFail(int errorCode) {
    	
    }
 
    @Override
    public void OnDownloadFinish(String downloadPath) {
    	// Refreshing first lets the downloaded row redraw as cached, in bold red with share
    	// instead of download. The toast shows the folder path minus the external storage root, so
    	// "<root>/a/b" becomes "/a/b".
    	adapter.notifyDataSetChanged();
        dismissDownloadDialog();
        String newPath = device.getCloudFolderPath().replace(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), "");
        Toast.makeText(this, getText(R.string.playback_download_success)+newPath,
				Toast.LENGTH_SHORT).show();
    }
 
    @Override
    public void OnDownloadProgress(int progressValue) {
    	// Progress that arrives before the dialog exists, or after it closes, is dropped, and then
    	// countProgress is not called either.
    	if (downloadDialog != null){
    		downloadDialog.setProgress(progressValue);
    		countProgress();
    	}
    }
 
    @Override
    public void OnGetFileFail(int errorCode) {
    	Log.d("JswEvent", "get drive file fail");
    	this.showNoEvents();
    }
 
    @Override
    public void OnGetFileSuccess(List<JswDriveFileInfo> files) {
    	
    	// Only VIDEO and IMAGE entries become rows; other types are just logged. New rows are
    	// appended to events, which searchByTime cleared before the chain began.
    	for (int i=0; i<files.size(); i++) {
    		JswDriveFileInfo info = files.get(i);
    		if (info.getType() == JswDriveFileEnum.VIDEO || info.getType() == JswDriveFileEnum.IMAGE) {  
                long time = info.getDateTime();
                Log.d("JswEvent", "Event Time is " + time);
                int type = info.getType() == JswDriveFileEnum.VIDEO ? 0 : 1;
                EventItem event;
                if (info.getType() == JswDriveFileEnum.VIDEO){
                	event = new EventItem(0, type, time, 0, info.getDownloadUrl(), info.getThumbUrl(), info.getId());
                } else {
                	int photoNumber = info.getPhotoNumber();
                	event = new EventItem(0, type, time, 0, info.getDownloadUrl(), info.getThumbUrl(), info.getId(), photoNumber);
                }
                events.add(event);
    		}
    		Log.d("JswEvent", "File Info DID=" + info.getTitle());
    	}
    	// An empty list after filtering takes the same no-event path as the failure callbacks.
    	if(events == null || events.isEmpty()){
    		this.showNoEvents();
    	} else{
	    	this.runOnUiThread(new CloudEventRefreshRunnable(ActivityScCloudEventList.this));
    	}
    }
 
    @Override
    public void OnGetFolderFail(int errorCode) {
    	Log.d("JswEvent", "get drive folder fail");
    	this.showNoEvents();
    }
 
    @Override
    public void OnGetFolderSuccess(JswDriveFolderInfo folder) {
    	Log.d("JswEvent", "Target DID=" + device.getDev_id1());
    	// Final step of the chain begun by searchByTime; it uses the range that searchByTime
    	// stored.
    	driveManager.getDriveFiles(folder, startTime, endTime);
    }
 
    @Override
    public void OnInitFail(int errorCode) {
    	Log.d("JswEvent", "Init drivefail");
    	this.showNoEvents();
    }
 
    @Override
    public void OnInitSuccess() {
    	Log.d("JswEvent", "Init drive success");
    	// Second step of the chain: the folder is looked up by the device's first id, and its
    	// result arrives in OnGetFolderSuccess or OnGetFolderFail.
    	driveManager.getDriveFolder(device.getDev_id1());
    }
    
    EventListHelper helper = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_view);
		// Keeps the display awake while the activity is shown, including during long downloads.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
		
		adapter = new EventAdapter(this);
		eventList = (ListView) findViewById(R.id.lstEventList);
		eventList.setOnItemClickListener(itemClickListener);
		eventList.setOnScrollListener(scrollListener);
		eventList.setAdapter(adapter);

		barLayout = (LinearLayout) findViewById(R.id.layout_bar_text);
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		deleteRecFileButton = (ImageButton) findViewById(R.id.del_recfile_btn);
		deleteConfirmButton = (ImageButton) findViewById(R.id.del_confirm_btn);
		deleteCancelButton = (ImageButton) findViewById(R.id.del_cancel_btn);
		deleteSelectAllButton = (ImageButton) findViewById(R.id.del_selall_btn);
		searchButton.setOnClickListener(searchClickListener);
		deleteRecFileButton.setOnClickListener(deleteModeClickListener);
		deleteConfirmButton.setOnClickListener(confirmDeleteClickListener);
		deleteCancelButton.setOnClickListener(cancelDeleteClickListener);
		deleteSelectAllButton.setOnClickListener(selectAllClickListener);

		// Inflated once; searchByTime adds it as the list footer only when the list has no footer
		// yet.
		loadingView = getLayoutInflater().inflate(R.layout.loading_grid, null);
		TextView txtSysName = (TextView) findViewById(R.id.txt_system_name);

		filterText = (TextView) findViewById(R.id.txt_filter);

		Intent intent = getIntent();
		p2pIndex = intent.getIntExtra("P2PDev_index", -1);
		driveObject = (DriveObject)(intent.getSerializableExtra("DriveObject"));
		
		// The index must fall inside ActivityMain.devices. A missing extra (-1) or a stale index
		// past the end finishes the activity before any device-based view or helper is built.
		if ((p2pIndex >= 0) && (ActivityMain.devices.size() > p2pIndex)) {
			device = ActivityMain.devices.get(p2pIndex);
			helper = new EventListHelper(this,device);
			txtSysName.setText(new StringBuffer(device.getCam_name())
					.append('(').append(device.getDev_id1()).append(')')
					.toString());
			// onCreate runs on the UI thread, so runOnUiThread runs this updater at once rather
			// than queueing it.
			this.runOnUiThread(new ScCloudStatusUpdater(this));
		} else {
			finish();
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();

		// Closes both dialogs so neither outlives the paused window; refreshTimer keeps running
		// here and is stopped by dismissDownloadDialog or onDestroy.
		dismissDialogs();
	}

	@Override
	protected void onDestroy() {
		refreshTimer.stopTimer();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTimerUpdate() {
		// Any integer mod 1 is 0, so each timer tick resets the counter and calls updateSpeed with
		// a one-second delta, matching the 1000 ms period.
		if ((++this.timerTicks % 1) == 0) {
			this.timerTicks = 0;
			this.updateSpeed(1);
		}
	}

	private void dismissDialogs() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (downloadDialog != null) {
			downloadDialog.dismiss();
			downloadDialog = null;
		}
	}

	/**
	 * Requests a drive delete for each selected row, using driveManager set earlier by
	 * searchByTime or downloadFile. Rows are removed from events in a second loop because removing
	 * while the for-each iterates the list would throw ConcurrentModificationException. Removal
	 * happens right after the requests are sent, without waiting for a delete result.
	 */
	final void deleteSelectedFiles() {
		Log.d("JswEvent", "Start delete files");
		List<EventItem> toDelList = Collections.synchronizedList(new LinkedList<EventItem>());
		for (EventItem item : events) {
			if (item.selected) {
				Log.d("JswEvent", "delete file " + item.fileId);
				toDelList.add(item);
				
				
				driveManager.deleteDriveFile(item.fileId);
			}
		}

		for(EventItem item : toDelList){
			events.remove(item);
		}
		
		this.runOnUiThread(new ScCloudEventListRefresher(this));
	}

	private void downloadFile() {
    	// Fetches the manager for the bound drive and registers this activity as its listener, so
    	// the OnDownload callbacks reach it.
    	driveManager = JswDriveManager.getInstatnce(this, driveObject.getBindingDrive());
    	driveManager.setListener(this);
    	
    	String strDate = formatTime(currentItem.dateTime, null);
    	JswDriveFileInfo fileInfo;
    	if (currentItem.mediaType == CLOUD_TYPE_PHOTO){
    		fileInfo = new JswDriveFileInfo("photo_"+strDate, "", currentItem.downloadUrl, "", JswDriveFileEnum.IMAGE);	
    	} else {
    		fileInfo = new JswDriveFileInfo("video_"+strDate, "", currentItem.downloadUrl, "", JswDriveFileEnum.VIDEO);
    	}

		// Target names join the cloud folder, a type prefix and a 14-digit timestamp. A photo with
		// photoNumber 2 saves as "<folder>/photo_<stamp>-2.jpg" and a video as
		// "<folder>/video_<stamp>.mp4".
		String path = device.getCloudFolderPath();
		File saveDir = new File(path);
		// If creating the folder throws SecurityException, the method returns before starting any
		// download.
		if (!saveDir.exists()) {
			try {
				saveDir.mkdirs();
			} catch (SecurityException e) {
				return;
			}
		}
		
		String ext = (currentItem.mediaType == CLOUD_TYPE_PHOTO ? "-"+currentItem.photoNumber+".jpg" : ".mp4");
    	path += "/"+fileInfo.getTitle() + ext;
    	driveManager.startDownloadFile(path, fileInfo);
	}

	/**
	 * Returns the active network's type name, such as "WIFI" or "MOBILE", or null when no network
	 * is active.
	 */
	final String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			return info.getTypeName();
		}
		return null;
	}

	/**
	 * Created once per activity and reattached to the new buttons each time showSearchDialog
	 * rebuilds the dialog.
	 */
	private final OnClickListener startDateClickListener = new DatePickerOpenListener(
			this);

	private final OnClickListener endDateClickListener = new CloudEventDatePickerClickListener(
			this);

	private final OnClickListener startTimeClickListener = new CloudEventTimeClickListener(
			this);

	private final OnClickListener endTimeClickListener = new EndTimeClickListener(
			this);
	
	/**
	 * Matches the type 1 that OnGetFileSuccess assigns to IMAGE files.
	 */
	final private static int CLOUD_TYPE_PHOTO = 1;

	/**
	 * Builds a new dialog on every call, with start and end labels covering the last hour up to
	 * now. The camera spinner is shown only for model 2 and always offers four fixed names; the
	 * cancel button gets no listener.
	 */
	final void showSearchDialog() {
		Log.d(logTag, "searchDialog: ");
		View view = View.inflate(this, R.layout.event_search, null);
		searchDialog = new CustomDialog(this);

		searchDialog.setTitle(this.getResources().getString(
				R.string.dialog_event_filter));
		searchDialog.setCustomContent(view);
		searchDialog.setCanceledOnTouchOutside(false);
		searchDialog.setLeftButton(getText(R.string.btn_cancel), null);
		searchDialog.setRightButton(getText(R.string.btn_ok),
				new TimeRangeClickListener(this));
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner_cam_index);
		startDateButton = (Button) view.findViewById(R.id.btn_event_startdate);
		startTimeButton = (Button) view.findViewById(R.id.btn_event_starttime);
		endDateButton = (Button) view.findViewById(R.id.btn_event_enddate);
		endTimeButton = (Button) view.findViewById(R.id.btn_event_endtime);
		startDateButton.setOnClickListener(startDateClickListener);
		startTimeButton.setOnClickListener(startTimeClickListener);
		endDateButton.setOnClickListener(endDateClickListener);
		endTimeButton.setOnClickListener(endTimeClickListener);
		startCalendar = Calendar.getInstance(TimeZone.getDefault());
		endCalendar = Calendar.getInstance(TimeZone.getDefault());
		startCalendar.add(Calendar.HOUR, -1);
		startDateButton.setText(dateFormat.format(startCalendar.getTime()));
		startTimeButton.setText(timeFormat.format(startCalendar.getTime()));
		endDateButton.setText(dateFormat.format(endCalendar.getTime()));
		endTimeButton.setText(timeFormat.format(endCalendar.getTime()));
		
		if(device.getParam().getModel() == 2){
			spinner.setVisibility(View.VISIBLE);
		}else{
			spinner.setVisibility(View.GONE);
		}

		String[] cams = { "Camera 1", "Camera 2", "Camera 3", "Camera 4" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, cams);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		searchDialog.show2();
	}
	
	final private OnClickListener deleteModeClickListener = new DeleteModeClickListener(
			this);

	final private OnClickListener confirmDeleteClickListener = new CloudEventDeleteClickListener(
			this);

	final private OnClickListener cancelDeleteClickListener = new CloudEventListClickListener(
			this);

	final private OnClickListener selectAllClickListener = new SelectAllClickListener(
			this);

	/**
	 * Posts to the UI thread so the drive failure callbacks and OnGetFileSuccess can call it from
	 * any thread.
	 */
	private void showNoEvents() {
		this.runOnUiThread(new NoEventToastRunnable(this));
	}
	
	final private OnItemClickListener itemClickListener = new CloudEventItemClickListener(this);

	private OnScrollListener scrollListener = new CloudEventScrollListener(this);

	final void showDeleteProgress() {
			// Shows an indeterminate "deleting" dialog; dismissDeleteProgress or dismissDialogs
			// closes it.
			progressDialog = null;
			progressDialog = ProgressDialog.show(this, "",
					getText(R.string.tips_deleting));
			System.out.println("ProgressDialog.show");
	}

	private void showDownloadDialog() {
		// A dialog already showing is closed before the new one replaces it. The new dialog is
		// horizontal and not cancelable; its only way out is the cancel button's listener.
		// Counters reset and the timer starts so updateSpeed begins from zero.
		if (downloadDialog != null){
			downloadDialog.dismiss();
		}
		downloadDialog = new ProgressDialog(instance);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		int resId = currentItem.mediaType == 0 ? R.string.dialog_video_download
				: R.string.dialog_photo_download;
		downloadDialog.setTitle(resId);
		downloadDialog.setCancelable(false);
		downloadDialog.setProgress(0);
		downloadDialog.setButton(this.getResources().getString(R.string.btn_cancel),new CancelDownloadClickListener(this));
		downloadDialog.setMessage(this.getResources().getString(R.string.tips_waiting));
		downloadDialog.show();
		this.timerTicks = 0;
		this.bytesDone = this.speedSum = this.speedSamples = 0;
		refreshTimer.startTimer(1000);
	}

	final synchronized void dismissDeleteProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Stops the timer only when a dialog was showing, so a second call does nothing.
	 */
	private synchronized void dismissDownloadDialog() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
			downloadDialog = null;
			refreshTimer.stopTimer();
		}
	}

	final private OnClickListener searchClickListener = new CloudEventSearchClickListener(this);

	/**
	 * True when a local file exists at the path the device derives from the time, type and
	 * channel; the adapter passes photoNumber as the channel.
	 */
	public boolean isFileCached(long time, int type, int ch) {
		String filePath = device.getCloudFilePath(time, type, ch);
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * Renders events through a view holder. Each clickable child carries its row position as a
	 * tag, so one shared listener per adapter can serve every row.
	 */
	public class EventAdapter extends BaseAdapter {
		final ActivityScCloudEventList activity = ActivityScCloudEventList.this;
		private LayoutInflater inflater;

		public EventAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int position) {
			return events.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private OnClickListener shareClickListener = new ShareVideoClickListener(this);

		private OnClickListener checkClickListener = new CloudEventCheckListener(this);
				
		private OnClickListener downloadClickListener = new DownloadClickListener(this);
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EventItem item = (EventItem) getItem(position);
			ViewHolder holder = null;
			// New rows get a holder and listeners once; recycled rows reuse the holder stored in
			// their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.event_list, null);
				holder = new ViewHolder();
				holder.eventText = (TextView) convertView.findViewById(R.id.event);
				holder.timeText = (TextView) convertView.findViewById(com.lorsatec.sdk.R.id.time);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_del);
				holder.checkBox.setOnClickListener(checkClickListener);
				holder.downloadButton = (TextView)convertView.findViewById(R.id.eventDownload);
				holder.downloadButton.setOnClickListener(downloadClickListener);
				holder.shareButton = (TextView)convertView.findViewById(R.id.eventShare);
				holder.shareButton.setOnClickListener(shareClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String text = item.mediaType == 0 ? "Video" : "Photo";
			holder.eventText.setText(text);
			holder.eventText.setTypeface(null, Typeface.NORMAL);
			holder.eventText.setTextColor(Color.BLACK);
			holder.eventText.setVisibility(View.VISIBLE);
			StringBuffer text1 = new StringBuffer();
			// The camera prefix appears only on multi-channel devices and is 1-based, so
			// cameraIndex 0 shows as "camera 1, ".
			if (device != null && device.isMultipleChannelSupported()) {
				text1.append("camera ");
				text1.append(item.cameraIndex + 1);
				text1.append(", ");
			}
			text1.append(DateFormat.getLocalTime(item.dateTime));
			holder.timeText.setText(text1.toString());

			// Rows whose file already exists locally are styled bold red; others are reset to
			// normal black, since recycled views keep the last style set on them.
			if (isFileCached(item.dateTime, item.mediaType, item.photoNumber)) {
				holder.timeText.setTypeface(null, Typeface.BOLD);
				holder.timeText.setTextColor(Color.RED);
			} else {
				holder.timeText.setTypeface(null, Typeface.NORMAL);
				holder.timeText.setTextColor(Color.BLACK);
			}

			// Tags are set again on each bind because a recycled row still carries its old
			// position.
			holder.downloadButton.setTag(Integer.valueOf(position));
			holder.shareButton.setTag(Integer.valueOf(position));
			holder.checkBox.setTag(Integer.valueOf(position));
			holder.checkBox.setChecked(item.selected);
			// In select mode the buttons are INVISIBLE rather than GONE, so they keep their space.
			// Otherwise a cached row shows share (when the support_share_playback_video flag is
			// true) and hides download, and an uncached row shows download only.
			if (selectMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.downloadButton.setVisibility(View.INVISIBLE);
				holder.shareButton.setVisibility(View.INVISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
				if(isFileCached(item.dateTime, item.mediaType, item.photoNumber)){
					holder.timeText.setTypeface(null, Typeface.BOLD);
					holder.timeText.setTextColor(Color.RED);
					holder.shareButton.setVisibility(!getResources().getBoolean(R.bool.support_share_playback_video)?View.GONE:View.VISIBLE);
					holder.downloadButton.setVisibility(View.GONE);
				}else{
					holder.timeText.setTypeface(null, Typeface.NORMAL);
					holder.timeText.setTextColor(Color.BLACK);
					holder.shareButton.setVisibility(View.GONE);
					holder.downloadButton.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			// No row is clickable when the list is empty.
			if (events.size() == 0) {
				return false;
			}
			return super.isEnabled(position);
		}

		private final class ViewHolder {
			public TextView eventText;
			public TextView timeText;
			public CheckBox checkBox;
			public TextView downloadButton;
			public TextView shareButton;
		}
	}

	void searchByTime(long time0, long time1, int camIndex) {

		// Does nothing without a device. Otherwise it stores the range, empties the list and adds
		// the loading footer only once.
		if (device == null)
			return;
		this.startTime = time0;
		this.endTime = time1;
			events.clear();
		if (eventList.getFooterViewsCount() == 0) {
			eventList.addFooterView(loadingView);
		}
		// Setting the adapter again after addFooterView lets the footer show on older Android
		// versions, which ignore footers added after setAdapter.
		eventList.setAdapter(adapter);

		Log.d("JswEvent", "Search By Time");
    	driveManager = JswDriveManager.getInstatnce(this, driveObject.getBindingDrive());
    	driveManager.setListener(this);
    	// Starts the drive callback chain; disabling the search button keeps a second search from
    	// starting through it.
    	driveManager.initDrive(driveObject.getDriveToken());
    	this.searchButton.setEnabled(false);
	}
	
	void setSelectMode(boolean selectMode) {

		// Entering selection hides the filter bar and the search and delete buttons and shows
		// confirm, cancel and select-all. Leaving clears every row's selected flag and
		// allSelected, then restores the bar and buttons.
		if (selectMode) {
			barLayout.setVisibility(View.INVISIBLE);
			deleteRecFileButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			deleteConfirmButton.setVisibility(View.VISIBLE);
			deleteCancelButton.setVisibility(View.VISIBLE);
			deleteSelectAllButton.setVisibility(View.VISIBLE);
		} else {
			allSelected = false;
			for (EventItem item : events) {
				item.selected = false;
			}
			barLayout.setVisibility(View.VISIBLE);
			deleteRecFileButton.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			deleteConfirmButton.setVisibility(View.GONE);
			deleteCancelButton.setVisibility(View.GONE);
			deleteSelectAllButton.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Produces the 14-digit local timestamp used in download file names.
	 */
	private SimpleDateFormat fileNameFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss", Locale.US);

	/**
	 * The result is always in the default zone whatever tz is passed, because getTime gives an
	 * absolute instant and the formatter's zone is set to the default.
	 */
	private String formatTime(long timestamp, TimeZone tz) {
		Calendar calendar = null;
		if (tz == null) {
			calendar = Calendar.getInstance();
		} else {
			calendar = Calendar.getInstance(tz);
		}
		calendar.setTimeInMillis(timestamp);
		fileNameFormat.setTimeZone(TimeZone.getDefault());
		return fileNameFormat.format(calendar.getTime());
	}
	
	/**
	 * isDdv devices get the _rvdp variant of the layout.
	 */
	int getNoCloudStorageLayout(P2PDev device) {
		return device.isDdv() ? R.layout.sc_no_cloud_storage_rvdp
				: R.layout.sc_no_cloud_storage;
	}


	final int getNoConnectionLayout(P2PDev device) {
		return device.isDdv() ? R.layout.sc_no_connection_detected_rvdp : R.layout.sc_no_connection_detected;
	}

	void replaceLayout(View preView, int newView) {
		// The new view goes in at the old child's index, so sibling order stays the same.
		// Inflating with the parent but attachToRoot false gives correct layout params and leaves
		// placement to addView.
		ViewGroup group = (ViewGroup) preView.getParent();
		int indexOfChild = group.indexOfChild(preView);
		group.removeView(preView);
		group.addView(getLayoutInflater().inflate(
				newView, group, false), indexOfChild);
	}
	
	final void showMobileDownloadWarning() {
		// Reuses the searchDialog field for a confirmation that shows the mobile-data download tip
		// and a "don't show again" box.
		View view = View.inflate(this, R.layout.check_box, null);
		searchDialog = new CustomDialog(this);

		searchDialog.setCustomContent(view);
		searchDialog.setCanceledOnTouchOutside(false);
		TextView message_textView = (TextView)view.findViewById(R.id.textView_alert_msg);
		CheckBox dontShowAgain_checkBox = (CheckBox)view.findViewById(R.id.checkBox_dontShowAgain);
		dontShowAgain_checkBox.setText(R.string.tips_dont_show_again);
		message_textView.setText(R.string.tips_mobile_download);
		dontShowAgain_checkBox.setOnCheckedChangeListener(new MobileDownloadCheckListener(this));
		
		searchDialog.setRightButton(getResources().getString(R.string.btn_ok), new CloudEventDownloadConfirmListener(this));
		searchDialog.setLeftButton(getResources().getString(R.string.btn_cancel), null);
		searchDialog.show2();
	}	

	final void onDownloadClick() {
		// Downloads only when external storage is mounted; otherwise a toast is shown. Since
		// downloadFile runs before showDownloadDialog, progress arriving before the dialog exists
		// is dropped by OnDownloadProgress.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			downloadFile();
			showDownloadDialog();
		} else {
			Toast.makeText(this, R.string.tips_save1, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds one per progress callback, not a byte count; synchronized with updateSpeed, which reads
	 * and resets the counter on the timer thread.
	 */
	public synchronized void countProgress() {
		bytesSinceUpdate += 1;
	}

	public void updateSpeed(long deltaSeconds) {
		// speedSamples and bytesDone are updated before the delta check, so speedSamples is at
		// least 1 for the average division below.
		speedSamples += 1;
		bytesDone += bytesSinceUpdate;
		if (deltaSeconds <= 0)
			return;
		synchronized (this) {
			// Example: 5 counts in 1 second gives 8*5*4/1 = 160 for the first sample, so the
			// average is 160. With totalBytes 1000 and bytesDone 200, the remaining time is
			// (800*32)/160 = 160 seconds; that is 60 or more, so the minutes branch shows 160/60 =
			// 2.
			long current = 8 * bytesSinceUpdate * 4 / deltaSeconds;
			speedSum += current;
			long average = speedSum / speedSamples;
			int secondsRemain;
			if (average != 0) {
				secondsRemain = (int) ((totalBytes - bytesDone) * 4 * 8 / average);
			} else {
				secondsRemain = 60;
			}

			
			String msgText = "";
			if (secondsRemain >= 60) {
				msgText = String.format(
						Locale.getDefault(),
						"%s\n\n%,d%s%s%,d%s\n%s%,d%s",
						getResources().getString(R.string.tips_waiting),
						current, " Kbps", "(avg. ", average, " Kbps)",
						getText(R.string.txt_RemainingTime),
						secondsRemain / 60, getText(R.string.txt_minute));
			} else {
				msgText = String.format(
						Locale.getDefault(),
						"%s\n\n%,d%s%s%,d%s\n%s%,d%s",
						getResources().getString(R.string.tips_waiting),
						current, " Kbps", "(avg. ", average, " Kbps)",
						getText(R.string.txt_RemainingTime),
						secondsRemain, getText(R.string.txt_seconds));
			}

			// Only the waiting tip is shown; the speed text above is replaced.
			msgText = String.format("%s",
					getResources().getString(R.string.tips_waiting));
			if (downloadDialog != null) {
				downloadDialog.setMessage(msgText);
			}
			// When a second passes with no progress, the average is reset so a stall doesn't drag
			// down later readings.
			bytesSinceUpdate = 0;
			if (current == 0) {
				speedSum = speedSamples = 0;
			}
		}
	}
}
