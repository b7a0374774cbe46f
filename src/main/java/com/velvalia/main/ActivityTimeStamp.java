/*
 * Lets the user place and configure a camera's timestamp overlay over a snapshot of the camera
 * image. onCreate takes the device from ActivityMain.devices by the "P2PDev_index" extra and
 * registers this activity for its AV and IO-control callbacks, which onDestroy removes again. It
 * then shows the cached snapshot or requests one, and sends the timestamp status request behind a
 * loading dialog. Both callbacks are repacked as Messages for messageHandler. The overlay corner
 * lives in positionLeft and positionBottom; applyPositionMode and a drag-and-drop both set them
 * and then call applyLayoutRules.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.CountDownTimer;
import com.lorsatec.sdk.general.DisplayInformation;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;
import com.lorsatec.sdk.p2p.device.extend.DebugName;

public class ActivityTimeStamp extends Activity implements IAVListener,
		IRecvIOCtrlListener {

	static final String TAG = "ActivityTimeStamp";

	private RelativeLayout rootLayout;
	LinearLayout timeStampLayout;
	LinearLayout waitingLayout;
	private CountDownTimer countDownTimer;
	private ImageView snapshotView;
	private TextView statusText;

	private Button button0;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button refreshButton;
	private Button submitButton;

	private ProgressDialog progressDialog;

	private int deviceIndex = -1;

	P2PDev p2pDev = null;

	/**
	 * Overlay corner flags; the starting values put it at the bottom left until a mode or a drop
	 * changes them.
	 */
	boolean positionLeft = true, positionBottom = true;

	int defaultOsdFormat = 14;
	int defaultPosition = 1;
	int defaultBoardColor = 0;
	int defaultFontColor = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_advanced_timestamp);

		rootLayout = (RelativeLayout) findViewById(R.id.TimeStampRootLayout);
		timeStampLayout = (LinearLayout) findViewById(R.id.TimeStampLayout);
		waitingLayout = (LinearLayout) findViewById(R.id.tsWaitingSnapsoht);
		snapshotView = (ImageView) findViewById(R.id.TimeStampIvSnapshot);
		statusText = (TextView) findViewById(R.id.TimeStampTextView);
		button0 = (Button) findViewById(R.id.TimeStampButton0);
		button1 = (Button) findViewById(R.id.TimeStampButton1);
		button2 = (Button) findViewById(R.id.TimeStampButton2);
		button3 = (Button) findViewById(R.id.TimeStampButton3);
		button4 = (Button) findViewById(R.id.TimeStampButton4);

		refreshButton = (Button) findViewById(R.id.TimeStampBtnRefresh);
		submitButton = (Button) findViewById(R.id.TimeStampBtnSubmit);

		// The long-click handler casts this tag to CharSequence and calls toString on it to build
		// the drag ClipData, so the tag must be a non-null string.
		timeStampLayout.setTag("The TimeStamp Tag");
		ViewGroup.LayoutParams rootLayoutVGLP = rootLayout.getLayoutParams();
		rootLayoutVGLP.width = DisplayInformation.getWidthPixels(this);
		// The height follows a 16:9 frame of the list item width, in integer math; for example
		// 1080 gives 1080 * 9 / 16 = 607.
		rootLayoutVGLP.height = ActivityMain.listItemWidth * 9 / 16;
		rootLayout.setLayoutParams(rootLayoutVGLP);
		rootLayout.invalidate();

		rootLayout.setOnClickListener(rootClickListener);
		rootLayout.setOnDragListener(new TimeStampDragListener());
		timeStampLayout.setOnLongClickListener(new TimeStampLongClickListener());

		button0.setOnClickListener(buttonClickListener);
		button1.setOnClickListener(buttonClickListener);
		button2.setOnClickListener(buttonClickListener);
		button3.setOnClickListener(buttonClickListener);
		button4.setOnClickListener(buttonClickListener);

		refreshButton.setOnClickListener(refreshClickListener);
		submitButton.setOnClickListener(submitClickListener);

		deviceIndex = getIntent().getIntExtra("P2PDev_index", -1);

		// A missing extra leaves the index at -1, so p2pDev stays null, no listeners are
		// registered and fetchSettings does nothing.
		if (deviceIndex >= 0) {
			p2pDev = ActivityMain.devices.get(deviceIndex);

			p2pDev.regAVListener(this);
			p2pDev.regRecvIOCtrlListener(this);

			// Reuses a snapshot the device already holds; a fresh picture is requested only when
			// there is none.
			if (p2pDev.getSnapshot() == null)
				startSnapshot();
			else
				showSnapshot(p2pDev.getSnapshot());
		}

		fetchSettings();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (p2pDev != null) {
			p2pDev.unregRecvIOCtrlListener(this);
			p2pDev.unregAVListener(this);
		}
		if (null != countDownTimer)
			countDownTimer.cancel();
		dismissProgress();
	}

	@Override
	public void onRecvIOCtrlData(int ctrlCode, Object identity, byte[] data) {
		// Copies the code, identity and optional payload into a Message so messageHandler
		// processes them; the "data" Bundle is attached only when data is non-null, so the handler
		// must cope with it being absent.
		Message msg = messageHandler.obtainMessage();
		msg.what = ctrlCode;
		msg.obj = identity;
		if (data != null) {
			Bundle b = new Bundle();
			b.putByteArray("data", data);
			msg.setData(b);
		}
		messageHandler.sendMessage(msg);
	}
	
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new TimestampHandler(this);

	@Override
	public void updateAVInfo(int type, Object identity, int value1, int value2) {
		// Forwards AV info the same way, with value1 and value2 carried in arg1 and arg2.
		Message msg = messageHandler.obtainMessage();
		msg.what = type;
		msg.arg1 = value1;
		msg.arg2 = value2;
		msg.obj = identity;
		messageHandler.sendMessage(msg);
	}
	
	@Override
	public void updateAVInfo2(int type, Object identity, int value1, int value2) {
	}

	@Override
	public void updateVFrame(Bitmap bmp, Object identity) {
	}

	/**
	 * Anchors the overlay to one horizontal and one vertical edge of the snapshot; a subject of 0
	 * leaves that rule unset. Example: left true and bottom false set ALIGN_LEFT and ALIGN_TOP to
	 * the snapshot, placing the overlay top left.
	 */
	private void applyLayoutRules() {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) timeStampLayout
				.getLayoutParams();

		rlp.addRule(RelativeLayout.ALIGN_LEFT,
				positionLeft ? R.id.TimeStampIvSnapshot : 0);
		rlp.addRule(RelativeLayout.ALIGN_RIGHT,
				positionLeft ? 0 : R.id.TimeStampIvSnapshot);
		rlp.addRule(RelativeLayout.ALIGN_TOP,
				positionBottom ? 0 : R.id.TimeStampIvSnapshot);
		rlp.addRule(RelativeLayout.ALIGN_BOTTOM,
				positionBottom ? R.id.TimeStampIvSnapshot : 0);

		timeStampLayout.setLayoutParams(rlp);
	}

	final void startSnapshot() {

		// Runs only when connected and not in live view; any running timer is cancelled first, so
		// only one 11 second timer ticking each second is active.
		if (p2pDev.isConnected() && !p2pDev.getEnterLiveView()) {
			waitingLayout.setVisibility(View.VISIBLE);
			if (null != countDownTimer)
				countDownTimer.cancel();
			countDownTimer = new HideViewCountDownTimer(this, 11000, 1000).start();
			if (p2pDev != null)
				p2pDev.startGetOnePicFromRealStream();
		} else {
			Log.w(TAG, "startGetSnapShot, camera not connected or bEnterLiveview");
		}
	}

	/**
	 * Picks the status text background from ledStatus; the five listed values map to the five
	 * timestamp colors, and any other value keeps timestamp_color0, the same as 1.
	 */
	final void applyBackgroundColor(int ledStatus) {
		int defaultColor = getResources().getColor(R.color.timestamp_color0);

		switch (ledStatus) {
		case 1:
			defaultColor = getResources().getColor(R.color.timestamp_color0);
			break;
		case 12:
			defaultColor = getResources().getColor(R.color.timestamp_color1);
			break;
		case 6:
			defaultColor = getResources().getColor(R.color.timestamp_color2);
			break;
		case 2:
			defaultColor = getResources().getColor(R.color.timestamp_color3);
			break;
		case 13:
			defaultColor = getResources().getColor(R.color.timestamp_color4);
			break;
		}

		statusText.setBackgroundColor(defaultColor);
	}

	private void fetchSettings() {
		// Without a device nothing is sent and no loading dialog is shown.
		if (this.p2pDev != null) {
			showLoading(this.getString(R.string.loading),
					this.getString(R.string.txtTimeStampFetchSetting));

			this.p2pDev.sendIOCtrl_fetchTimeStampStatus();
		}
	}

	void setTimeStampVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the overlay measured and laid out in its corner.
		if (visible)
			timeStampLayout.setVisibility(View.VISIBLE);
		else
			timeStampLayout.setVisibility(View.INVISIBLE);
	}

	void setStatusText(String status) {
		statusText.setText(status);
	}

	void applyPositionMode(int mode) {
		if (mode == 3) { // 左下
			positionLeft = true;
			positionBottom = true;
		} else if (mode == 5) { // 右下
			positionLeft = false;
			positionBottom = true;
		} else if (mode == 0) { // 左上
			positionLeft = true;
			positionBottom = false;
		} else if (mode == 2) { // 右上
			positionLeft = false;
			positionBottom = false;
		}

		applyLayoutRules();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Logs the values, sends them to the device and returns whatever
	 * sendIOCtrl_setTimeStampFeatures returns; p2pDev must be set before this is called.
	 */
	final int sendTimeStampSettings(boolean enable, int position,
			int boardColor, int fontColor, int osdFormat) {
		Log.v(TAG, "SET_TIMESTAMP, enable:" + enable + " pos:" + position
				+ " color board:" + boardColor + " font:" + fontColor);
		DebugName.Debug(DebugName.TIMESTAMP, "setTimeStampToDevice",
				"ActivityTimeStamp", "\n" + " enable = " + enable + "\n"
						+ " position = " + position + "\n"
						+ " background color = " + boardColor + "\n"
						+ " font color = " + fontColor + "\n" + " OSD format = "
						+ osdFormat);
		return p2pDev.sendIOCtrl_setTimeStampFeatures(enable, position,
				boardColor, fontColor, osdFormat);
	}

	private View.OnClickListener refreshClickListener = new TimeStampRefreshClickListener(
			this);

	private View.OnClickListener submitClickListener = new TimeStampSubmitClickListener(
			this);

	private View.OnClickListener buttonClickListener = new TimeStampButtonClickListener(
			this);

	private View.OnClickListener rootClickListener = new TimeStampToggleListener(
			this);

	/**
	 * Starts a drag of the overlay with the view itself as local state, which the drag listener
	 * reads back to show it again.
	 */
	private final class TimeStampLongClickListener implements
			View.OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			ClipData.Item ci = new ClipData.Item(
					(CharSequence) v.getTag());
			ClipData data = new ClipData(v.getTag().toString(),
					new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN },
					ci);
			View.DragShadowBuilder dsb = new View.DragShadowBuilder(v);

			v.startDrag(data, dsb, v, 0);

			// Hidden for the duration of the drag; the drag end makes it visible again.
			v.setVisibility(View.INVISIBLE);

			return true;
		}

	}

	/**
	 * Returns true for every event, so the root keeps receiving the events of a drag that started
	 * over it.
	 */
	class TimeStampDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				// The position is kept; the view is shown again when the drag ends.
				break;
			case DragEvent.ACTION_DROP:
				int w = rootLayout.getMeasuredWidth();
				int h = rootLayout.getMeasuredHeight();

				// The drop point picks the half of the root on each axis. Example: a 1080 x 607
				// root and a drop at (300, 500) give 300 < 540, so left, and 500 > 303.5, so
				// bottom.
				positionLeft = event.getX() < w * 1.0 / 2.0;
				positionBottom = event.getY() > h * 1.0 / 2.0;

				View view = (View) event.getLocalState();

				applyLayoutRules();

				view.setVisibility(View.VISIBLE);

				Log.v(TAG, "DragEvent.ACTION_DROP, view w:" + w + " h:" + h + " x:" + event.getX() + " y:" + event.getY());

				break;
			case DragEvent.ACTION_DRAG_ENDED:
				((View) event.getLocalState()).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			return true;
		}

	}

	private void showLoading(String title, String message) {
		// Each call creates a new dialog; a null title or message is simply not set.
		progressDialog = new ProgressDialog(this);
		if (title != null) {
			progressDialog.setTitle(title);
		}
		if (message != null) {
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	/**
	 * The width follows the list item; the height uses 16:9 for wide-screen devices and 4:3
	 * otherwise, so 1080 gives 607 or 810. The waiting layout is then hidden.
	 */
	void showSnapshot(Bitmap snapshot) {
		snapshotView.setImageBitmap(snapshot);

		ViewGroup.LayoutParams lp = snapshotView.getLayoutParams();

		lp.width = ActivityMain.listItemWidth;

		if (p2pDev != null && p2pDev.getParam().isSupportWideScreen())
			lp.height = lp.width * 9 / 16;
		else
			lp.height = lp.width * 3 / 4;

		waitingLayout.setVisibility(View.INVISIBLE);
	}

}
