/*
 * Shows up to four camera streams in a grid and lets one of them be enlarged with its own control
 * bar. Each grid cell is bound to a device from ActivityMain.devices, chosen by the "segment0" to
 * "segment3" intent extras. onResume binds and starts the cells and onPause releases them. Device
 * callbacks arrive on other threads and are turned into Messages for a main-thread Handler. A
 * one-second timer refreshes each cell's frame rate, data rate and status line every second tick.
 * toggleFullScreen swaps between the grid and a single cell, inflating that cell's controls and
 * stopping video on the other cells.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import popup.ActionItem;
import popup.QuickActionMenu;

import com.AVS360.Avisonic.player.SphericalVideoPlayer;
import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.LiveViewQuadHelper;
import com.lorsatec.sdk.database.AutoLoginPreferenceHelper;
import com.lorsatec.sdk.decoder.HwH264Decoder;
import com.lorsatec.sdk.general.Packet;
import com.lorsatec.sdk.general.TimerRefresh;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.EX_IOCTRL_PTAction;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRLLightSwitch;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_InstantAlarm;
import com.lorsatec.sdk.p2p.device.extend.Ex_IOCTRL_LIGHTING;
import com.lorsatec.sdk.p2p.device.extend.SensorInfo;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.Ex_IOCTRLRemoteCameraList;
import com.lorsatec.sdk.p2p.device.extend.hubcamera.HubCameraHelper;
import com.lorsatec.sdk.p2p.device.model.ModelHelperSDK;
import com.lorsatec.sdk.ui.TouchedTextureView;
import com.lorsatec.sdk.ui.TouchedView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements the device listener interfaces itself; startCell registers the activity on each bound
 * device and disconnectCell unregisters it.
 */
public class ActivityLiveViewQuad extends Activity implements IAVListener, TimerRefresh.IUpdate, IRecvIOCtrlListener
{
	private String logTag = ActivityLiveViewQuad.class.getSimpleName();

	/**
	 * Gates debug logging and the long-click listener on the session info view. The listener is
	 * attached only in createCell, so turning this on later adds no listeners.
	 */
	boolean debugEnabled = false;
	/**
	 * Re-read from the app setting on every onResume. releaseCells passes this same value to
	 * disconnectCell, so it matches the mode the cells were bound with.
	 */
	private boolean useHwDecode = true;

	Context context;

	private ImageView liveViewImage;

	/**
	 * True while one cell is enlarged. startPlayVideo also reads it to pick its second argument.
	 */
	boolean fullScreen = false;

	/**
	 * Counts one-second ticks and is reset to 0 every second tick, so stats use two-second
	 * windows.
	 */
	private int tickCount = 0;

	/**
	 * Index of the enlarged cell; stays -1 until toggleFullScreen enlarges one.
	 */
	int focusedCell = -1;

	private CustomDialog authDialog = null;

	QuickActionMenu ptMenu1 = null;
	QuickActionMenu ptMenu2 = null;
	QuickActionMenu ptMenu3 = null;

	private LinearLayout lightControlLayout;
	EX_IOCTRL_PTAction ptAction;
	Ex_IOCTRLLightSwitch lightSwitch;
	Ex_IOCTRL_InstantAlarm instantAlarm;
	View rootView;

	/**
	 * Created in onCreate and finished in onDestroy; toggleFullScreen asks it for the previous
	 * subcamera index.
	 */
	LiveViewQuadHelper helper = null;

	/**
	 * Holds the four cells in layout order. A cell's list index is its channel in bindDevice and
	 * the number in its "segment" extra.
	 */
	List<LiveViewCell> cells = null;

	/**
	 * Calls onTimerUpdate; onResume starts it at 1000 ms and onPause stops it.
	 */
	protected TimerRefresh refreshTimer = new TimerRefresh(this);

	private View.OnLongClickListener longClickListener = new QuadLongClickListener(this);

	/**
	 * Created during construction without an explicit Looper, so it uses the main thread's looper.
	 * Messages posted from device threads are therefore handled on the UI thread.
	 */
	private Handler handler = new Handler(new LiveViewQuadMessageHandler(this));

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Kept for the cell methods that show toasts and dialogs.
		context = this;

		// The cells must exist before onResume, which iterates them in restoreCells.
		initViews();
		initHelper();
	}

	private void initHelper()
	{
		helper = new QuadBatteryLevelHelper(this, this);
	}

	@Override
	protected void onDestroy()
	{
		// Ends the helper created in initHelper before the activity is torn down.
		helper.finishHelper();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Started on a background thread before releaseCells, which sets each cell's device to
		// null.
		new Thread(new SubcameraUpdater(this)).start();

		releaseCells();

		// Stopping the timer after the release means no further stat windows are computed while
		// paused.
		refreshTimer.stopTimer();
	}

	@Override
	public void onRecvIOCtrlData(int arg0, Object arg1, byte[] arg2)
	{
		// Runs on the sender's thread. The IO control type goes in what and the sender in obj, and
		// any payload goes under the "data" key. With no payload the message has no data bundle,
		// so the handler must allow for that.
		Message message = handler.obtainMessage();
		message.what = arg0;
		message.obj = arg1;
		if (arg2 != null) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", arg2);
			message.setData(bundle);
		}
		handler.sendMessage(message);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Reading the setting on every resume applies a change made while this screen was in the
		// background. The decoder flag set on the next line is global, not per cell.
		useHwDecode = MainApplication.getInstance().isHwDecodeEnabled();
		HwH264Decoder.setHardwareDecode(useHwDecode);

		// Cells are bound before the timer starts, so the first tick already sees bound devices.
		restoreCells();

		refreshTimer.startTimer(1000);
	}

	@Override
	public void onTimerUpdate()
	{
		// With a 1000 ms timer, ticks 1 and 2 give one update at tick 2; the counter then resets,
		// and the next update comes at tick 4 of the running count.
		++tickCount;

		if (tickCount % 2 == 0) {
			tickCount = 0;

			for (LiveViewCell cell : cells) {
				if (cell == null)
					continue;

				// updateCellInfo runs before computeFps, so the status line shows the fps from the
				// previous two-second window.
				updateCellInfo(cell);

				// Example: 30 frames counted over the window give fps = 30 / 2 = 15.0, and the
				// frame counter goes back to 0.
				computeFps(cell, 2);

				if (cell.device != null) {
					cell.totalAvData = cell.device.getTotalReceiveAvData();
					// Example: a total of 1,400,000 bytes against a previous 1,000,000 gives
					// 400,000 bytes over two seconds, so a rate of 200,000 bytes per second.
					// lastAvData starts at 0 and bindDevice does not reset it, so the first window
					// counts every byte the device has reported so far.
					long diff = cell.totalAvData - cell.lastAvData;
					cell.avDataRate = diff / 2;
					cell.lastAvData = cell.totalAvData;
				}
			}
		}
	}

	@Override
	public void updateAVInfo(int what, Object obj, int arg1, int arg2)
	{
		// Forwards all four values unchanged to the main-thread handler. updateAVInfo2 below does
		// exactly the same.
		Message message = handler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void updateAVInfo2(int what, Object obj, int arg1, int arg2)
	{
		Message message = handler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void updateVFrame(Bitmap bitmap, Object obj)
	{
		Message message = handler.obtainMessage();
		// Neither the bitmap nor the source object is passed on; the handler receives only code
		// 5212 and cannot tell which cell produced the frame.
		message.what = 5212;
		handler.sendMessage(message);
	}

	final void releaseCells()
	{
		if (debugEnabled) {
			Log.d(logTag, "quit(): ");
		}

		// Each cell is disconnected with the current useHwDecode, which only onResume changes, so
		// it matches the value used when the cells were bound.
		for (LiveViewCell cell : cells) {
			disconnectCell(cell, useHwDecode);
		}
	}

	private void restoreCells()
	{
		ActivityMain.lifecycleState = 1;

		for (int i = 0; i < cells.size(); ++i) {
			LiveViewCell cell = cells.get(i);

			// Resetting the count here keeps frames counted before the pause out of the first fps
			// window.
			cell.frameCount = 0;

			// A missing extra (-1) or an index beyond the device list leaves the cell unbound with
			// its play icon hidden. For example, "segment3" = 5 with four devices.
			if (cell.segmentIndex >= 0 && cell.segmentIndex < ActivityMain.devices.size())
				startCell(i, cell);
			else
				cell.playIcon.setVisibility(View.GONE);
		}
	}

	private void ensureLastFrame(LiveViewCell cell)
	{
		// Only cells that are not streaming, such as hub cameras that were not started, get the
		// saved still image.
		if (!cell.streaming)
			showLastFrame(cell);
	}

	final void updateCellInfo(LiveViewCell cell)
	{
		if (cell == null)
			return;

		String connStr = null;

		if (cell.connectionType == 0) {
			connStr = getText(R.string.Direct_Connection).toString();
		} else if (cell.connectionType == 1) {
			connStr = getText(R.string.Relay_Connection).toString();
		} else {
			return;
		}

		String line;
		// In stats mode the line shows the connection type, session count N, fps with one decimal
		// and the byte rate, plus net speed and FIFO lines when a device is bound. Otherwise it
		// shows a quality word from updateSignalLevel, which also updates the signal icon.
		if (FlagHolder.enabled) {
			cell.sessionInfoSet.setVisibility(View.VISIBLE);

			String rxRate = Packet.humanReadableByteCount(cell.avDataRate, true);
			line = String.format(
				Locale.US,
				"%s, N=%d, %sFPS, %s/s",
				connStr,
				cell.sessionCount,
				formatFps(cell.fps),
				rxRate);

			if (cell.device != null) {
				line += "\nNet speed:" + Packet.humanReadableByteCount(cell.device.getAvgReceiveAvDataBps(), true);
				line += "\nFIFO video:"+cell.device.getFifoVideo() + " audio:"+cell.device.getFifoAudio();
			}
		} else {
			cell.sessionInfoSet.setVisibility(View.INVISIBLE);

			// Example in normal mode: with 2 sessions and 16.0 fps, the line is the connection
			// string, then "N=2", then the Good string.
			line = String.format(
				Locale.US,
				"%s, N=%d, %s",
				connStr,
				cell.sessionCount,
				updateSignalLevel(cell, cell.fps));
		}

		cell.sessionInfoText.setText(line);
	}

	/**
	 * The useHwDecode argument must match the mode the cell was attached with, because only the
	 * views for that mode are detached. Listeners are removed before stopAV. stopAV is called only
	 * while connected, and a failure there is only logged. device is cleared at the end, so a
	 * second call does nothing.
	 */
	private void disconnectCell(LiveViewCell cell, boolean useHwDecode)
	{
		if (cell.device == null)
			return;

		if (cell.useFishEye) {
			cell.sphericalPlayer.e();
		} else if (useHwDecode) {
			if (cell.hwDecodeView != null) {
				cell.hwDecodeView.deattachCamera();
				cell.hwDecodeView.setSurfaceTextureListener(null);
			}
			// In hardware mode attachDevice also attaches the software view, so both views are
			// detached here.
			if (cell.touchedView != null)
				cell.touchedView.deattachCamera();
		} else {
			if (cell.touchedView != null)
				cell.touchedView.deattachCamera();
		}

		if (cell.device != null) {
			cell.device.unregRecvIOCtrlListener(this);
			cell.device.unregAVListener(this);

			if (cell.device.isConnected()) {
				try {
					cell.device.stopAV();
				} catch (Exception e) {
					Log.e(logTag, "Fail to stop AV while Back To Device List");
				}
			}
		}

		cell.device = null;
	}


	private void initViews()
	{
		// The window flags are set before setContentView so the screen stays on and the layout
		// appears full screen from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		cells = new ArrayList<>();

		setContentView(R.layout.liveview_quad);
		liveViewImage = (ImageView)findViewById(R.id.liveview_img_quad);

		// The four cells are added in layout order, so cell i is the one filled from the "segment"
		// + i extra.
		cells.add(createCell(findViewById(R.id.liveViewCell1)));
		cells.add(createCell(findViewById(R.id.liveViewCell2)));
		cells.add(createCell(findViewById(R.id.liveViewCell3)));
		cells.add(createCell(findViewById(R.id.liveViewCell4)));

		Intent intent = getIntent();

		for (int i = 0; i < cells.size(); ++i) {
			LiveViewCell cell = cells.get(i);
			// Each cell reads "segment0" to "segment3"; a missing extra gives -1, which
			// restoreCells treats as no device.
			cell.segmentIndex = intent.getIntExtra("segment" + String.valueOf(i), -1);
		}
	}

	private void showLastFrame(LiveViewCell cell)
	{
		// Each device has its own file, LastFrame_<id>.jpg. If the file is missing or cannot be
		// decoded, the cell is left as it is.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyCamera/HubCamera";
		// Reads cell.device, so this is only called for bound cells; ensureLastFrame is reached
		// after bindDevice or from toggleFullScreen for cells with a device.
		String fileName = "LastFrame_" + cell.device.getDev_id1() + ".jpg";

		File file = new File(path, fileName);
		if (!file.exists())
			return;

		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap1 = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap1 == null)
			return;

		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, bitmap1.getWidth(), bitmap1.getHeight(), true);

		// In hardware mode the texture view is hidden and the software view shown, because the
		// still image goes into the software view.
		if (useHwDecode) {
			cell.hwDecodeView.setVisibility(View.GONE);
			cell.touchedView.setVisibility(View.VISIBLE);
		}

		// The stats overlay is hidden while a still image is shown.
		cell.sessionInfoSet.setVisibility(View.GONE);
		cell.touchedView.setImageBitmap(bitmap2);
	}

	private LiveViewCell createCell(View cellView)
	{
		// A null cellView gives a cell whose views are all null. Later code such as restoreCells
		// uses playIcon without a check, so every layout id must be found.
		LiveViewCell cell = new LiveViewCell();

		if (cellView != null) {
			cell.cellView = cellView;
			cell.frameRoot = (RelativeLayout)cellView.findViewById(R.id.liveCellFrameRoot);
			cell.frameRoot.setBackgroundColor(getResources().getColor(R.color.black));
			cell.intercomIcon = (ImageView)cellView.findViewById(R.id.liveCellUsingIntercom);
			cell.recordingIcon = (ImageView)cellView.findViewById(R.id.liveCellRecordingNow);
			cell.offlinePanel = (LinearLayout)cellView.findViewById(R.id.liveCellOffline);
			cell.offlineIcon = (ImageView)cellView.findViewById(R.id.ivOffline);
			cell.resolutionText = (TextView)cellView.findViewById(R.id.liveCellResolution);
			cell.sessionInfoText = (TextView)cellView.findViewById(R.id.liveCellSessionInfo);
			cell.touchedView = (TouchedView)cellView.findViewById(R.id.liveCellTochvLiveView);
			cell.hwDecodeView = (TouchedTextureView)cellView.findViewById(R.id.liveCellTochvHwDecodeLiveView);
			cell.sphericalPlayer = (SphericalVideoPlayer)cellView.findViewById(R.id.spherical_video_player);
			cell.bottomStub = (ViewStub) cellView.findViewById(R.id.layout_stub_bottom);
			cell.rightStub = (ViewStub) cellView.findViewById(R.id.layout_stub_right);
			cell.sessionInfoSet = (LinearLayout)cellView.findViewById(R.id.liveCellSessionInfoSet);
			cell.playIcon = (ImageView) cellView.findViewById(R.id.imgb_play);
			// The cell is stored as the tag so a listener shared by all cells can get the cell
			// back from the clicked view.
			cell.sessionInfoSet.setTag(cell);

			if (debugEnabled)
				cell.sessionInfoSet.setOnLongClickListener(longClickListener);
		}

		return cell;
	}

	/**
	 * Connection info below 5009 counts as offline: the texts are cleared, the offline panel is
	 * shown, and the recording and play icons are hidden. Higher values hide the panel. Unbound
	 * cells are left as they are.
	 */
	void updateConnectionStatus(LiveViewCell cell, int index)
	{
		if (cell.device != null) {
			if (cell.device.getConnInfo() < 5009) {
				cell.resolutionText.setText("");
				cell.sessionInfoText.setText("");
				cell.offlinePanel.setVisibility(View.VISIBLE);
				cell.recordingIcon.setVisibility(View.INVISIBLE);
				cell.playIcon.setVisibility(View.INVISIBLE);
			} else {
				cell.offlinePanel.setVisibility(View.GONE);
			}
		}
	}

	private void startCell(int index, LiveViewCell cell)
	{
		P2PDev camera = ActivityMain.devices.get(cell.segmentIndex);
		if (camera == null)
			return;

		// The listeners are registered before bindDevice, which starts the connection when the
		// device is not connected.
		camera.regAVListener(this);
		camera.regRecvIOCtrlListener(this);

		cell.bindDevice(camera, index, useHwDecode);

		// Hub cameras are not started here; the cell shows the saved still and a play icon, and
		// streaming stays false. Other devices start AV with the stream mode, focus index and
		// stats tick that bindDevice has just reset to 1, 0 and 0.
		if (camera.getParam().isCameraHub()) {
			ensureLastFrame(cell);
			cell.playIcon.setVisibility(View.VISIBLE);
		} else {
			startPlayVideo(camera, cell.streamMode, cell.focusIndex, cell.statsTick);
			cell.playIcon.setVisibility(View.GONE);
			cell.streaming = true;
		}
	}

	final void startPlayVideo(P2PDev camera, int streamType, int channel, long seekPos)
	{
		if (camera == null) {
			Log.w(logTag, "startPlayVideo, camera == null");
			return;
		}

		// The second argument is 3 only in the grid with stats off, and 0 when enlarged or with
		// stats on. The last argument is true for fish-eye lenses or hardware decoding. The
		// channel is narrowed to a byte.
		camera.startAV(
			streamType,
			!FlagHolder.enabled && !fullScreen ? 3 : 0,
			(byte)channel,
			seekPos,
			false,
			camera.mParam.isSupportFishEyeLens() || useHwDecode);
	}

	// typeId 1 switches between the quad view and a single enlarged cell
	void toggleFullScreen(int index, int typeId)
	{
		// Only typeId 1 is handled; any other value returns without a change.
		if (index < 0 || index > cells.size())
			return;

		if (typeId != 1)
			return;

		// Leaving the enlarged view shows every cell, hides all controls, restarts video on bound
		// non-hub devices and shows the still image on hub cells that are not streaming. Sound
		// that was on is switched off, because toggleSound flips soundOn.
		if (fullScreen) {
			fullScreen = false;

			if (liveViewImage != null)
				liveViewImage.setVisibility(View.VISIBLE);

			for (LiveViewCell cell : cells) {
				cell.setCellVisibility(View.VISIBLE);
				cell.setControlsVisibility(View.GONE);

				if (cell.device == null)
					continue;

				if (cell.device.mParam.isCameraHub()) {
					ensureLastFrame(cell);
				} else {
					cell.device.startVideo();
					cell.streaming = true;
				}

				if (cell.soundOn)
					cell.toggleSound();
			}
		} else {
			// Entering the enlarged view keeps only cell index visible, with controls, and stops
			// video on every other bound cell.
			fullScreen = true;

			if (liveViewImage != null)
				liveViewImage.setVisibility(View.GONE);

			int i = 0;

			for (LiveViewCell cell : cells) {
				if (index == i) {
					int segmentIndex = cell.segmentIndex;
					// The chosen cell must be bound, because cell.device is read without a check
					// and the device is looked up again by segmentIndex for its capabilities.
					P2PDev camera = ActivityMain.devices.get(segmentIndex);

					if (cell.device.mParam.isCameraHub()) {
						// Hub cells switch focus to the helper's previous subcamera, show the
						// hardware view and count as streaming from here on.
						int prevCamIndex = helper.getPreviousSubcameraIndex(LiveViewQuadHelper.MY_SUBCAMERA_INDEX);

						cell.setFocusIndex(prevCamIndex);

						if (useHwDecode) {
							cell.hwDecodeView.setVisibility(View.VISIBLE);
							cell.touchedView.setVisibility(View.GONE);
						}

						cell.playIcon.setVisibility(View.GONE);
						cell.streaming = true;
					}

					// Inflates the control stubs on first use and rebinds the buttons to this
					// camera's capabilities.
					cell.setupControls(camera.mParam);
					cell.setCellVisibility(View.VISIBLE);
					cell.setControlsVisibility(View.VISIBLE);

					focusedCell = index;
				} else {
					cell.setCellVisibility(View.GONE);
					cell.setControlsVisibility(View.GONE);
				}

				if (index == i) {
					// Devices that report isRVDP get sound switched on as soon as they are
					// enlarged.
					if (cell.device.getParam().isRVDP())
						cell.toggleSound();
				}

				if (cell.device != null) {
					// Only the enlarged cell keeps video running; the others resume when the view
					// returns to the grid.
					if (index == i) {
						cell.device.startVideo();
					} else {
						cell.device.stopVideo();
					}
				}

				++i;
			}
		}
	}

	/**
	 * Matches by reference. Unbound cells hold null, so findCell(null) returns the first unbound
	 * cell.
	 */
	LiveViewCell findCell(P2PDev camera)
	{
		for (LiveViewCell cell : cells) {
			if (cell.device == camera)
				return cell;
		}

		return null;
	}

	/**
	 * countFrame and computeFps both lock the activity, so a frame counted between the read and
	 * the reset in computeFps is not lost.
	 */
	synchronized void countFrame(LiveViewCell cell)
	{
		cell.frameCount++;
	}

	private synchronized void computeFps(LiveViewCell cell, int seconds)
	{
		if (seconds <= 0)
			return;

		cell.fps = cell.frameCount * 1.0 / seconds;
		cell.frameCount = 0;
	}

	private String formatFps(double fps)
	{
		// Always uses one decimal with a dot: 7.25 gives "7.5"'s neighbour "7.3", and 15 gives
		// "15.0".
		return String.format(Locale.US, "%.1f", fps);
	}

	private String updateSignalLevel(LiveViewCell cell, double fps)
	{
		// fps at or below 5 is Poor with icon level 0, above 5 and below 15 is Normal with level
		// 1, and 15 or more is Good with level 2. For example, 5.0 gives Poor and 14.5 gives
		// Normal.
		String quality = getText(R.string.Poor).toString();

		if (fps > 5.0 && fps < 15.0) {
			quality = getText(R.string.Normal).toString();
			if (cell.signalIcon != null)
				cell.signalIcon.setImageLevel(1);
		} else if (fps >= 15.0) {
			quality = getText(R.string.Good).toString();
			if (cell.signalIcon != null)
				cell.signalIcon.setImageLevel(2);
		} else if (cell.signalIcon != null) {
			cell.signalIcon.setImageLevel(0);
		}

		// The signal icon and status text stay null until setupControls finds them, so before that
		// only the returned word is used.
		if (cell.connectStatusText != null)
			cell.connectStatusText.setText(getText(fps > 0.0 ? R.string.live : R.string.tips_wifi_disconnect));

		return quality;
	}

	void showBrokenLink(LiveViewCell cell, String type)
	{
		// Only two exact type strings map to an image. null or any other string leaves the offline
		// panel unchanged.
		if (type == null)
			return;

		int res = 0;

		switch (type) {
			case "RVDP-TAS": res = R.drawable.img_txrx_broken02; break;
			case "SAPP-TAS": res = R.drawable.img_txrx_broken01; break;
		}

		if (res != 0) {
			cell.offlineIcon.setImageDrawable(ContextCompat.getDrawable(this, res));
			setOfflineVisible(cell, true);
		}
	}

	private void setOfflineVisible(LiveViewCell cell, boolean visible)
	{
		cell.offlinePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Per-cell state: the bound device, the cell's views, the stats counters and the controls
	 * inflated on first enlargement. Only createCell builds one, through the private constructor.
	 */
	class LiveViewCell
	{
		int streamMode = 1;
		/**
		 * Stays -1 until set elsewhere; updateCellInfo shows nothing for values other than 0 and
		 * 1.
		 */
		int connectionType = -1;
		int sessionCount = 0;
		int viewMode = 0;
		int pendingMode = 0;
		/**
		 * Index into ActivityMain.devices taken from the intent; -1 means the cell has no device.
		 */
		private int segmentIndex = -1;
		int focusIndex = 0;
		/**
		 * frameCount, fps and the byte counters are written by the timer and read by
		 * updateCellInfo.
		 */
		private int frameCount = 0;
		private double fps = 0;
		private long avDataRate = 0;
		private long lastAvData = 0;
		private long totalAvData;
		long statsTick = 0;
		int sdcardStatus = 0;
		boolean soundOn = false;
		boolean lightOn = false;
		/**
		 * applyLightSwitchState acts only while this flag is set, and then clears it.
		 */
		private boolean lightPending = false;
		/**
		 * Set in bindDevice; it is true only for fish-eye lens devices on API levels above 21, and
		 * it selects the spherical player for display and capture.
		 */
		private boolean useFishEye = false;
		/**
		 * False until video is started; it keeps ensureLastFrame from covering a live stream with
		 * the saved still.
		 */
		boolean streaming = false;

		List<SensorInfo> sensors = null;

		final ActivityLiveViewQuad owner = ActivityLiveViewQuad.this;
		P2PDev device = null;
		Ex_IOCTRL_LIGHTING lighting;

		private View cellView = null;

		private TouchedView touchedView = null;
		private TouchedTextureView hwDecodeView = null;
		SphericalVideoPlayer sphericalPlayer;
		private RelativeLayout frameRoot = null;
		LinearLayout offlinePanel = null;
		private ImageView intercomIcon = null;
		ImageView recordingIcon = null;
		private ImageView signalIcon = null;
		private ImageView powerIcon = null;
		private ImageView playIcon = null;
		private ImageView offlineIcon = null;
		TextView resolutionText = null;
		private TextView sessionInfoText = null;
		private TextView connectStatusText = null;

		private ViewStub bottomStub = null;
		private ViewStub rightStub = null;

		private View bottomLayout = null;
		private View rightLayout = null;
		SeekBar brightnessBar;

		private ImageButton snapshotButton = null;
		private ImageButton soundButton = null;
		private ImageButton recButton = null;
		private ImageButton ptzZeroButton = null;
		private ImageButton intercomButton = null;
		private ImageButton lightSwitchButton = null;
		private ImageButton doorLock1Button = null;
		private ImageButton doorLock2Button = null;
		private ImageButton instantAlarmButton = null;
		private ImageButton lightButton;
		ImageButton cameraSwitchButton = null;
		private ProgressDialog connectingDialog = null;
		List<Ex_IOCTRLRemoteCameraList.MultiDeviceInfo> multiDevices = new ArrayList<>();
		private LinearLayout sessionInfoSet;
		private LinearLayout remoteInfoSet;
		private HubCameraHelper hubHelper;

		/**
		 * A separate handler per cell, created with the cell on the main thread.
		 */
		Handler cellHandler = new Handler(new QuadLiveViewHandler(this));

		/**
		 * One listener instance per cell, each given the cell. setupControls also tags every
		 * button with the cell.
		 */
		private View.OnClickListener cameraSwitchListener = new QuadCameraSwitchClickListener(this);
		private View.OnClickListener snapshotListener = new QuadClickListener(this);
		private View.OnClickListener soundListener = new QuadItemPlayClickListener(this);
		private View.OnClickListener recListener = new QuadItemStopClickListener(this);
		private View.OnClickListener ptzZeroListener = new PtActionClickListener(this);
		private View.OnClickListener ptzBasicListener = new QuadViewClickListener(this);
		private View.OnTouchListener intercomTouchListener = new LiveViewQuadTouchListener(this);
		private View.OnClickListener lightSwitchListener = new LightControlClickListener(this);
		private View.OnClickListener doorLock1Listener = new QuadItemActionListener(this);
		private View.OnClickListener doorLock2Listener = new QuadItemClickListener(this);
		private View.OnClickListener instantAlarmListener = new InstantAlarmClickListener(this);
		private View.OnClickListener lightButtonListener = new StatusCycleClickListener(this);

		private LiveViewCell()
		{
		}

		final void sendLightingControl()
		{
			// lighting and lightButton exist only after setupControls found the light button on a
			// device that supports both lighting modes.
			if (device != null) {
				device.sendIOCtrl_LightingControl(lighting.getBytes());
				updateLightIcon();
			}
		}

		final void updateLightIcon()
		{
			// Status 2 shows the light_a icon, 0 shows the off icon, and any other value shows the
			// on icon.
			if (lighting.getStatus() == 2) {
				lightButton.setImageResource(R.drawable.light_a);
			} else if(lighting.getStatus() == 0) {
				lightButton.setImageResource(R.drawable.light_power_off);
			} else {
				lightButton.setImageResource(R.drawable.light_power);
			}
		}

		final void startIntercom()
		{
			int res = device.startIntercom();
			// A result of -5004 shows a busy toast and leaves the intercom icon hidden; the debug
			// trace is written either way.
			if (res == -5004)
				Toast.makeText(context, R.string.toast_systembusy, Toast.LENGTH_SHORT).show();
			else
				intercomIcon.setVisibility(View.VISIBLE);

			DebugName.Debug(DebugName.INTERCOM, "onIntercomPress", "ActivityLiveViewQuad", "intercomStart");
		}

		final void stopIntercom()
		{
			// The icon is hidden before the device call, so it goes away even if stopping takes
			// time.
			intercomIcon.setVisibility(View.INVISIBLE);
			device.stopIntercom(true);
			DebugName.Debug(DebugName.INTERCOM, "onIntercomRelease", "ActivityLiveViewQuad", "intercomStop");
		}

		final void toggleRecord()
		{
			if (device == null)
				return;

			// Statuses 1, 2, 3 and 15 each show their own tip instead of recording; any other
			// value triggers a manual recording on the device.
			if (sdcardStatus == 1) {
				TipUtil.showToast(
					context,
					getText(R.string.tips_sdcard_recording).toString());
			} else if (sdcardStatus == 2) {
				TipUtil.showToast(
					context,
					getText(R.string.tips_sdcard_formating).toString());
			} else if (sdcardStatus == 3) {
				TipUtil.showToast(
					context,
					getText(R.string.tips_format_no_sdcard).toString());
			} else if (sdcardStatus == 15) {
				TipUtil.showToast(
					context,
					getText(R.string.evttype_sd_fault).toString());
			} else {
				if (device != null)
					device.manualRecord();
			}
		}

		final void takeSnapshot() {
			File folder;

			// Without mounted storage a tip is shown and nothing is saved. A SecurityException
			// from mkdir also returns, but silently.
			if (!ActivityLiveView.isSdCardMounted()) {
				TipUtil.showToast(
					context,
					getText(R.string.tips_save1).toString());
				return;
			}

			folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/snapshot");
			if (!folder.exists()) {
				try {
					folder.mkdir();
				} catch (SecurityException e) {
					return;
				}
			}

			String fileName = folder.getAbsoluteFile().toString() + "/" + ActivityLiveView.createTimestampFileName();
			Bitmap bitmap = null;

			// The frame source follows the display mode: the spherical player, the texture view in
			// hardware mode, or the last frame of the software view.
			if (useFishEye) {
				if (sphericalPlayer != null)
					bitmap = sphericalPlayer.getBitmap();
			} else if (useHwDecode) {
				if (hwDecodeView != null)
					bitmap = hwDecodeView.getBitmap();
			} else {
				if (touchedView != null)
					bitmap = touchedView.getLastFrame();
			}

			boolean b = bitmap != null ? ActivityLiveView.saveBitmap(fileName, bitmap) : false;
			if (b) {
				// A successful save is passed to the media scanner so other apps can find the
				// file; a missing bitmap or a failed save shows the failure tip.
				MediaScannerConnection.scanFile(
					context,
					new String[] { fileName },
					null,
					new LiveViewQuadScanListener(this));
				TipUtil.showToast(
					context,
					getText(R.string.tips_snapshot1).toString());
			} else {
				TipUtil.showToast(
					context,
					getText(R.string.tips_snapshot0).toString());
			}
		}

		final void toggleSound()
		{
			ImageButton button = soundButton;
			// Does nothing until setupControls has found the sound button, so soundOn cannot
			// change before controls exist.
			if (button == null)
				return;

			soundOn = !soundOn;

			if (soundOn) {
				button.setImageResource(R.drawable.btn_selor_sound_on);
				// Audio is started and stopped on new threads to keep device calls off the UI
				// thread.
				if (device != null)
					new Thread(new QuadStartAudioTask(this)).start();
			} else {
				button.setImageResource(R.drawable.btn_selor_sound_off);
				if (device != null)
					new Thread(new QuadStopAudioRunnable(this)).start();
			}
		}

		final void saveLastFrame()
		{
			Bitmap bitmap = null;

			if (useFishEye) {
				if (sphericalPlayer != null)
					bitmap = sphericalPlayer.getBitmap();
			} else if (HwH264Decoder.isUseHardwareDecoer()) {
				if (hwDecodeView != null)
					bitmap = hwDecodeView.getBitmap();
			} else {
				if (touchedView != null)
					bitmap = touchedView.getLastFrame();
			}

			// Any of a missing bitmap, a missing device or a failed save is only logged.
			if (bitmap == null || device == null || !helper.saveImage(bitmap, device.getDev_id1()))
				Log.e(logTag, "**saveLastFrame: save fail");
		}

		final void updateLightSwitchIcon()
		{
			if (lightOn)
				lightSwitchButton.setImageResource(R.drawable.btn_lighton_liveview);
			else
				lightSwitchButton.setImageResource(R.drawable.btn_lightoff_liveview);
		}

		protected void showConnecting(int channel) {
			// Only one dialog at a time; channel 0 shows "CH1". The timer runs for 5000 ms with
			// 500 ms ticks, and the dialog cannot be cancelled by the user.
			if (connectingDialog == null) {
				String tip = "CH" + (channel + 1) + " " + getString(R.string.info_connecting);
				connectingDialog = ProgressDialog.show(ActivityLiveViewQuad.this, tip,
					ActivityLiveViewQuad.this.getString(R.string.tips_waiting), true);
				connectingDialog.setCancelable(false);
				new ConnectingTimer(this, 5000L, 500L).start();
			}
		}

		final void sendPTAction(int pt_action)
		{
			// Uses the activity-wide ptAction with command 12, so all cells share one sender.
			if (device != null)
				ptAction.sendIOCtrl_PTAction(12, pt_action);
		}

		private void requestAdminAuth(View ib)
		{
			showAuthDialog(ib);
		}

		final void setVideoSwitchIcon(int videoMode)
		{
			int res = 0;

			// Modes 0 and 1 each map to an icon; any other mode passes 0 to setImageResource.
			switch (videoMode) {
				case 0: res = R.drawable.btn_selor_video_switch; break;
				case 1: res = R.drawable.btn_selor_video_switch_2; break;
			}

			cameraSwitchButton.setImageResource(res);
		}

		private void setupPlayer(){

			// Loads the player parameters from a raw resource. The stream is closed in finally
			// even when setParameter throws.
			InputStream stream = getApplicationContext().getResources().openRawResource(R.raw.setting_single);
			try {
				sphericalPlayer.setParameter(stream);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			sphericalPlayer.setSurfaceTextureListener(new SetupSurfaceListener(this));
			sphericalPlayer.setVisibility(View.VISIBLE);

			// A layout listener on the cell view reacts to size changes of the cell.
			cellView.addOnLayoutChangeListener(new LayoutChangeListener(this));
		}

		final void showPtzDialog(){

			// Needs the sensor list; without it no dialog is shown.
			if(sensors == null) return;

			final int white = getResources().getColor(R.color.black);
			final Dialog dialog = new Dialog(context, R.style.ptzDialog);

			dialog.setContentView(R.layout.ptz_control);//custom layout

			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// The dialog height is set to 80% of the display height.
			params.height = (int)(display.getHeight() * 0.8);
			dialog.getWindow().setAttributes(params);

			dialog.findViewById(R.id.btnRecordPoint1).setOnClickListener(new QuadDialogPositiveClickListener(this,dialog));
			dialog.findViewById(R.id.btnRecordPoint2).setOnClickListener(new QuadDialogNegativeClickListener(this,dialog));
			dialog.findViewById(R.id.btnRecordPoint3).setOnClickListener(new QuadDialogButton2Listener(this,dialog));

			// Each of the three preset points is highlighted and gets its go-to listener only when
			// a sensor exists at that index and is enabled.
			if(sensors.size() > 0 && sensors.get(0).isEnable()){
				ImageView ivPoint1 = (ImageView)dialog.findViewById(R.id.ivPtzPoint1);
				ivPoint1.setImageResource(R.drawable.btn_selor_point1);
				((TextView)dialog.findViewById(R.id.tvPtzPoint1)).setTextColor(white);
				dialog.findViewById(R.id.ptzLlGoToPoint1).setOnClickListener(new QuadDialogButton0Listener(this,dialog));
			}

			if(sensors.size() > 1 && sensors.get(1).isEnable()){
				ImageView ivPoint2 = (ImageView)dialog.findViewById(R.id.ivPtzPoint2);
				ivPoint2.setImageResource(R.drawable.btn_selor_point2);
				((TextView)dialog.findViewById(R.id.tvPtzPoint2)).setTextColor(white);
				dialog.findViewById(R.id.ptzLlGoToPoint2).setOnClickListener(new QuadDialogButton1Listener(this,dialog));
			}

			if(sensors.size() > 2 && sensors.get(2).isEnable()){
				ImageView ivPoint3 = (ImageView)dialog.findViewById(R.id.ivPtzPoint3);
				ivPoint3.setImageResource(R.drawable.btn_selor_point3);
				((TextView)dialog.findViewById(R.id.tvPtzPoint3)).setTextColor(white);
				dialog.findViewById(R.id.ptzLlGoToPoint3).setOnClickListener(new QuadModeDialogClickListener(this,dialog));
			}

			dialog.findViewById(R.id.btnCalibration).setOnClickListener(new ProgressCountdownClickListener(this, dialog));

			dialog.findViewById(R.id.btnCancelPtzSetting).setOnClickListener(new QuadPtzSettingCancelListener(this,dialog));

			dialog.show();
		}

		final void setSensorPosition(int pos){

			if(device != null){
				// Command 13 moves to the position. The sensor is marked only when the send
				// returned more than 0 bytes and pos is inside the list.
				int sendByte = ptAction.sendIOCtrl_PTAction(13, pos);
				if(sensors != null && pos < sensors.size() && sendByte > 0)
					sensors.get(pos).enablePosition(true);
			}
		}

		protected void dismissConnecting() {
			if (connectingDialog != null && connectingDialog.isShowing()) {
				connectingDialog.dismiss();
				// Clearing the field lets showConnecting open a new dialog later.
				connectingDialog = null;
			}
		}

		public boolean isAutoLogin(String deviceid) {
			return AutoLoginPreferenceHelper.getFlagAutoLoginStatus(ActivityLiveViewQuad.this, deviceid);
		}

		void onLockButtonClick(View ib)
		{
			// With auto-login supported and enabled for this device, the stored admin password is
			// sent right away; otherwise a password prompt is shown. The button id tells
			// openDoorLock which lock to open.
			if (getResources().getBoolean(R.bool.support_auto_login) && isAutoLogin(device.getDev_id1())) {
				if(device!=null){
					openDoorLock(getAdminPassword(device.getDev_id1()).getBytes(), ib.getId());
				}
			} else {
				showAuthDialog(ib);
			}
		}

		private void setupControls(ModelHelperSDK param)
		{
			// A ViewStub can be inflated only once, so the inflated layouts are kept and reused on
			// later enlargements.
			bottomStub.setLayoutResource(R.layout.quadview_function_set_bottom);

			if (bottomLayout == null)
				bottomLayout = bottomStub.inflate();
			bottomLayout.setVisibility(View.GONE);

			rightStub.setLayoutResource(R.layout.quadview_function_set_right);

			if (rightLayout == null)
				rightLayout = rightStub.inflate();

			rightLayout.setVisibility(View.VISIBLE);

			snapshotButton = (ImageButton)bottomLayout.findViewById(R.id.btnSnapshot);
			if (snapshotButton != null) {
				snapshotButton.setTag(this);
				snapshotButton.setOnClickListener(snapshotListener);
				snapshotButton.setVisibility(param.isSupportCaptureLiveVideo() ? View.VISIBLE : View.GONE);
			}

			soundButton = (ImageButton)bottomLayout.findViewById(R.id.btnSound);
			if (soundButton != null) {
				soundButton.setTag(this);
				soundButton.setOnClickListener(soundListener);
				soundButton.setVisibility(param.isSupportAudio() ? View.VISIBLE : View.GONE);
			}

			recButton = (ImageButton)bottomLayout.findViewById(R.id.btnRec);
			if (recButton != null) {
				recButton.setTag(this);
				recButton.setOnClickListener(recListener);
				recButton.setVisibility(param.isSupportRecordNow() ? View.VISIBLE : View.GONE);
			}

			ptzZeroButton = (ImageButton)bottomLayout.findViewById(R.id.btnPtzZero);
			if (ptzZeroButton != null) {
				ptzZeroButton.setTag(this);

				// Advanced PTZ devices get one listener; basic PTZ devices get another and have
				// the quick menus built. The button's visibility still follows isSupportPTZ alone.
				if(device != null && device.getParam().isSupportPTZ_Advanced()){
					ptzZeroButton.setOnClickListener(ptzZeroListener);
				}else if(device != null && device.getParam().isSupportPTZ()){
					ptzZeroButton.setOnClickListener(ptzBasicListener);
					createPtzMenus();
				}

				ptzZeroButton.setVisibility(param.isSupportPTZ() ? View.VISIBLE : View.GONE);
			}

			intercomButton = (ImageButton)bottomLayout.findViewById(R.id.btnIntercomm);
			if (intercomButton != null) {
				intercomButton.setTag(this);
				intercomButton.setOnTouchListener(intercomTouchListener);
				intercomButton.setVisibility(param.isSupportIntercom() ? View.VISIBLE : View.GONE);
			}

			lightSwitchButton = (ImageButton)bottomLayout.findViewById(R.id.btnLightSwitch);
			if (lightSwitchButton != null) {
				lightSwitchButton.setTag(this);
				lightSwitchButton.setOnClickListener(lightSwitchListener);
				lightSwitchButton.setVisibility(param.isSupportLightSwitch() ? View.VISIBLE : View.GONE);

				// The light switch sender is stored in an activity field, so the most recently
				// set-up cell owns it.
				if (param.isSupportLightSwitch()) {
					lightSwitch = new Ex_IOCTRLLightSwitch(device);
					lightSwitch.sendIOCtrl_fetchLightSetting();
					updateLightSwitchIcon();
				}
			}

			doorLock1Button =  (ImageButton)bottomLayout.findViewById(R.id.btnDoorLock1);
			if (doorLock1Button != null) {
				doorLock1Button.setTag(this);
				doorLock1Button.setOnClickListener(doorLock1Listener);
				doorLock1Button.setVisibility(param.isSupportDoorLock1() ? View.VISIBLE : View.GONE);
			}

			doorLock2Button =  (ImageButton)bottomLayout.findViewById(R.id.btnDoorLock2);
			if (doorLock2Button != null) {
				doorLock2Button.setTag(this);
				doorLock2Button.setOnClickListener(doorLock2Listener);
				doorLock2Button.setVisibility(param.isSupportDoorLock2() ? View.VISIBLE : View.GONE);
			}

			instantAlarmButton = (ImageButton)bottomLayout.findViewById(R.id.btnInstantAlarm);
			if (instantAlarmButton != null) {
				instantAlarmButton.setTag(this);
				instantAlarmButton.setOnClickListener(instantAlarmListener);
				instantAlarmButton.setVisibility(param.isSupportInstantAlarm() ? View.VISIBLE : View.GONE);

				if(param.isSupportInstantAlarm())
					instantAlarm = new Ex_IOCTRL_InstantAlarm();
			}

			cameraSwitchButton = (ImageButton)bottomLayout.findViewById(R.id.btnCameraSwitch);
			if (cameraSwitchButton != null) {
				cameraSwitchButton.setTag(this);
				cameraSwitchButton.setOnClickListener(cameraSwitchListener);
			}

			lightButton = (ImageButton)bottomLayout.findViewById(R.id.imgbLightController);
			if (lightButton != null) {
				lightButton.setTag(this);
				lightButton.setOnClickListener(lightButtonListener);

				// Lighting is created only when both always-on and auto modes are supported, the
				// same condition applyCapabilities uses for showing the light controls.
				if (param.isSupportLightOnAlways() && param.isSupportLightOnAuto()) {
					lighting = new Ex_IOCTRL_LIGHTING(device);
					device.sendIOCtrl_fetchLightingSetting();
				}
			}

			lightControlLayout = (LinearLayout)rightLayout.findViewById(R.id.linoutLightController);
			brightnessBar = (SeekBar) rightLayout.findViewById(R.id.sb_brightness_controller);
			remoteInfoSet = (LinearLayout)rightLayout.findViewById(R.id.linoutRemoteCameraInfoSet);
			signalIcon = (ImageView)rightLayout.findViewById(R.id.ivWiFiStrength);
			connectStatusText = (TextView)rightLayout.findViewById(R.id.tvConnectStatus);
			powerIcon = (ImageView)rightLayout.findViewById(R.id.ivPowerMode);

			if (brightnessBar != null) {
				brightnessBar.setTag(this);
				brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
			}

			// Called last because it uses lightControlLayout, lightButton, remoteInfoSet and
			// cameraSwitchButton, all found above.
			applyCapabilities(param);
		}

		private void setupPlayerAndSensors(ModelHelperSDK param)
		{
			// Fish-eye setup runs after attachDevice; multichannel PTZ devices also request their
			// sensor list.
			if (useFishEye)
				setupPlayer();

			if (param.isSupportRealMultiChannel() && param.isSupportPTZ())
				device.sendIOCtrl_fetchSensorList();
		}

		public void updatePowerIcon(boolean charging, int level)
		{
			// Charging shows an animated drawable and ignores level. Levels 0 to 3 map to
			// img_power_04 down to img_power_01, and any other level, negative ones included, uses
			// img_power_01.
			if (charging) {
				powerIcon.setImageDrawable(ContextCompat.getDrawable(ActivityLiveViewQuad.this, R.drawable.animation_battery_charge));
				((AnimationDrawable)powerIcon.getDrawable()).start();
				return;
			}

			switch (level) {
				case 0:
					powerIcon.setImageDrawable(ContextCompat.getDrawable(ActivityLiveViewQuad.this, R.drawable.img_power_04));
					break;
				case 1:
					powerIcon.setImageDrawable(ContextCompat.getDrawable(ActivityLiveViewQuad.this, R.drawable.img_power_03));
					break;
				case 2:
					powerIcon.setImageDrawable(ContextCompat.getDrawable(ActivityLiveViewQuad.this, R.drawable.img_power_02));
					break;
				case 3:
					powerIcon.setImageDrawable(ContextCompat.getDrawable(ActivityLiveViewQuad.this, R.drawable.img_power_01));
					break;
				default:
					powerIcon.setImageDrawable(ContextCompat.getDrawable(ActivityLiveViewQuad.this, R.drawable.img_power_01));
					break;
			}
		}

		private void attachDevice(P2PDev device, int channel, boolean useHwDecode)
		{
			// Fish-eye devices are shown only through the spherical player, and both other views
			// are hidden.
			if(useFishEye){
				sphericalPlayer.a(handler, 100, channel);
				sphericalPlayer.setVisibility(View.VISIBLE);
				touchedView.setVisibility(View.GONE);
				hwDecodeView.setVisibility(View.GONE);
				return;
			}

			sphericalPlayer.setVisibility(View.GONE);

			// In hardware mode the software view is attached but hidden and the texture view is
			// shown. In software mode the texture view's listener is removed.
			if (useHwDecode) {

				if (touchedView != null)
					touchedView.setVisibility(View.GONE);
				touchedView.attachCamera(device, handler, 100, channel);
				if (hwDecodeView != null) {
					hwDecodeView.setVisibility(View.VISIBLE);
					hwDecodeView.setSurfaceTextureListener(
						new TouchedTextureView.TouchedSurfaceTextureListener(hwDecodeView));
					hwDecodeView.attachCamera(device, handler, 100, channel);
				}
			} else {
				if (touchedView != null) {
					touchedView.setVisibility(View.VISIBLE);
					touchedView.attachCamera(device, handler, 100, channel);
				}
				if (hwDecodeView != null) {
					hwDecodeView.setVisibility(View.GONE);
					hwDecodeView.setSurfaceTextureListener(null);
				}
			}
		}

		public void createPtzMenus() {

			// Menu 1 holds record and reset items with ids 1 and 2. Menu 2 holds record items 1, 3
			// and 5, and menu 3 holds reset items 2, 4 and 6.
			ActionItem itemPT = new ActionItem(1, getText(R.string.tips_record_pt).toString(), getResources().getDrawable(android.R.drawable.ic_menu_save));
			ActionItem itemReset = new ActionItem(2, getText(R.string.tips_reset_pt).toString(), getResources().getDrawable(android.R.drawable.ic_menu_revert));

			ptMenu1 = new QuickActionMenu(ActivityLiveViewQuad.this, 1);
			ptMenu1.addActionItem(itemPT);
			ptMenu1.addActionItem(itemReset);
			ptMenu1.setItemClickListener(new QuadLiveViewCallback(this));

			ActionItem itemPT1 = new ActionItem(1, getText(R.string.tips_record_pt1).toString(), getResources().getDrawable(android.R.drawable.ic_menu_save));
			ActionItem itemReset1 = new ActionItem(2, getText(R.string.tips_reset_pt1).toString(), getResources().getDrawable(android.R.drawable.ic_menu_revert));

			ActionItem itemPT2 = new ActionItem(3, getText(R.string.tips_record_pt2).toString(), getResources().getDrawable(android.R.drawable.ic_menu_save));
			ActionItem itemReset2 = new ActionItem(4, getText(R.string.tips_reset_pt2).toString(), getResources().getDrawable(android.R.drawable.ic_menu_revert));

			ActionItem itemPT3 = new ActionItem(5, getText(R.string.tips_record_pt3).toString(), getResources().getDrawable(android.R.drawable.ic_menu_save));
			ActionItem itemReset3 = new ActionItem(6, getText(R.string.tips_reset_pt3).toString(), getResources().getDrawable(android.R.drawable.ic_menu_revert));

			ptMenu2 = new QuickActionMenu(ActivityLiveViewQuad.this, 1);
			ptMenu2.addActionItem(itemPT1);
			ptMenu2.addActionItem(itemPT2);
			ptMenu2.addActionItem(itemPT3);
			ptMenu2.setItemClickListener(new QuadSpeedListener(this));

			ptMenu3 = new QuickActionMenu(ActivityLiveViewQuad.this, 1);
			ptMenu3.addActionItem(itemReset1);
			ptMenu3.addActionItem(itemReset2);
			ptMenu3.addActionItem(itemReset3);
			ptMenu3.setItemClickListener(new QuadPanListener(this));
		}

		public void setCellVisibility(int visibility)
		{
			if (cellView != null)
				cellView.setVisibility(visibility);
		}

		void applyLightSwitchState(boolean on)
		{
			// Applies a reported state only while a change is pending, then restores the click
			// listener and refreshes the icon.
			if (lightPending) {
				lightPending = false;
				lightOn = on;
				lightSwitchButton.setOnClickListener(lightSwitchListener);
				updateLightSwitchIcon();
			}
		}

		public String getAdminPassword(String deviceid)
		{
			return AutoLoginPreferenceHelper.getAdminPassword(ActivityLiveViewQuad.this, deviceid);
		}

		void openDoorLock(byte[] password, int buttonId)
		{
			Log.d("Quinn", "openDoorLock: inputPSW = " + password.toString());

			// Builds a 24-byte zeroed request. Byte 0 is 1 or 2 for the lock, and up to 16
			// password bytes go from offset 8. For example, a 6-byte password fills bytes 8 to 13;
			// a 20-byte one is cut to 16.
			byte[] pswBuf = new byte[16];
			byte[] data = new byte[24];
			Arrays.fill(pswBuf, (byte)0);
			Arrays.fill(data, (byte)0);

			// Byte 0 selects the lock, the password is copied from byte 8 on
			switch (buttonId) {
				case R.id.btnDoorLock1:
					data[0] = 1;
					break;
				case R.id.btnDoorLock2:
					data[0] = 2;
					break;
				// An unknown button id returns before anything is sent.
				default:
					return;
			}

			int len = password.length <= 16 ? password.length : 16;
			System.arraycopy(password, 0, pswBuf, 0, len);
			System.arraycopy(pswBuf, 0, data, 8, len);

			if (device != null) {
				// Sent as IO control 142 with the full 24-byte length.
				int retCode = device.sendIOCtrl_outer(142, data, data.length);
				if (debugEnabled)
					Log.d(logTag, "onClick(): retCode=" + retCode);
			}
		}

		void showAuthDialog(View view)
		{
			int id = view.getId();
			// The auto-login checkbox is hidden in this prompt. The OK listener gets the password
			// field and the button id.
			View dialogView = getLayoutInflater().inflate(R.layout.auth_admin_passwd, null);
			EditText passwordEdit = (EditText)dialogView.findViewById(R.id.edtAdminPassword);
			dialogView.findViewById(R.id.check_auto_login).setVisibility(View.GONE);

			// Each call replaces the activity-wide authDialog reference.
			authDialog = new CustomDialog(ActivityLiveViewQuad.this);
			CustomDialog dialog = authDialog;
			dialog.setTitle(getText(R.string.dialog_AuthAdminPasswd));
			dialog.setCustomContent(dialogView);
			dialog.setLeftButton(getText(R.string.btn_cancel), null);
			dialog.setRightButton(getText(R.string.btn_ok), new SendTextClickListener(this, passwordEdit, id));
			dialog.show2();
		}

		private void bindDevice(P2PDev device, int channel, boolean useHwDecode)
		{
			this.device = device;

			// Starts the connection only when the device is not connected yet.
			if (!device.isConnected())
				device.startConn(0);

			streamMode = 1;
			focusIndex = 0;
			statsTick = 0;

			ModelHelperSDK param = device.mParam;
			// useFishEye is decided before attachDevice, which branches on it.
			useFishEye = param.isSupportFishEyeLens() && Build.VERSION.SDK_INT > 21;

			attachDevice(device, channel, useHwDecode);
			setupPlayerAndSensors(param);
		}

		public void setFocusIndex(int index)
		{
			focusIndex = index;
		}

		public void applyCapabilities(ModelHelperSDK param)
		{
			lightControlLayout.setVisibility(param.isSupportLightOnAlways() && param.isSupportLightOnAuto() ? View.VISIBLE : View.GONE);
			lightButton.setVisibility(param.isSupportLightOnAlways() && param.isSupportLightOnAuto() ? View.VISIBLE : View.GONE);
			remoteInfoSet.setVisibility(View.GONE);

			// Hub devices show the camera switch button disabled. hubHelper is created once per
			// cell and asked for the hub camera list on every call.
			if (param.isCameraHub()) {
				cameraSwitchButton.setVisibility(View.VISIBLE);
				cameraSwitchButton.setVisibility(View.VISIBLE);
				cameraSwitchButton.setEnabled(false);

				if (hubHelper == null)
					hubHelper = new QuadSubCameraDataHelper(this, device);

				hubHelper.getHubCameraList();
			} else {
				cameraSwitchButton.setVisibility(View.GONE);
			}
		}

		public void setControlsVisibility(int visibility)
		{
			if (bottomLayout != null)
				bottomLayout.setVisibility(visibility);

			// The right-hand panel changes only for bound cells; the bottom bar follows the
			// argument whether or not a device is bound.
			if (device != null) {
				if (rightLayout != null)
					rightLayout.setVisibility(visibility);
			}
		}
	}
}
