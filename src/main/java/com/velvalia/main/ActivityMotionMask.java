/*
 * Edits a 25-cell motion mask shown as a grid of checkboxes over a camera snapshot. onCreate sizes
 * the grid rows, binds the buttons, finds the P2PDev by the Intent index, registers for its AV and
 * IO-control callbacks, and shows its cached snapshot or requests a new one. The mask comes from
 * the Intent bits when "update" is true and is otherwise fetched from the device under a progress
 * dialog. Device callbacks from onRecvIOCtrlData and updateAVInfo are repacked as Messages for
 * MotionMaskHandler. maskItems holds one MaskItem per cell, with cell i matching bit i, and is
 * shared by the adapter, the loaders and encodeMaskBits; onDestroy unregisters the callbacks and
 * stops the timer and dialog.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.CountDownTimer;
import com.lorsatec.sdk.general.DisplayInformation;
import com.lorsatec.sdk.general.ScreenUtil;
import com.lorsatec.sdk.p2p.device.IAVListener;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity used to allow editing the motion mask.
 */
public class ActivityMotionMask extends Activity implements IAVListener, IRecvIOCtrlListener {

    static final String                 logTag = "ActivityMotionMask";

    //current views
	private RelativeLayout              maskLayout;
    /**
     * Shown while a snapshot is pending and hidden again in showSnapshot.
     */
    LinearLayout                        waitingLayout;

    private ImageView                   snapshotView;
	private GridView                    maskGrid;

	private Button                      maskButton1;
	private Button                      maskButton2;
    private Button                      maskButton3;
	private Button                      maskButton4;
	private Button                      refreshButton;
	private Button                      submitButton;

    private ProgressDialog              progressDialog;

	/**
	 * -1 means no device was given; device then stays null.
	 */
	private int                         p2pDevIndex = -1;
    P2PDev                              device = null;
	MaskGridAdapter                     gridAdapter;

    /**
     * Wrapped as a synchronized list, so each single call on it holds its lock; the adapter reads
     * it by position.
     */
    List<MaskItem>                      maskItems = Collections.synchronizedList(new LinkedList<MaskItem>());

	int                                 snapshotRetries = 3;
    private int                         rowHeight;
    int                                 gridSpacing;
    private int                         screenWidth = 0;
    private int                         snapshotHeight = 0;

	Context                             context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_advanced_motion_mask);
		context = this;

        gridSpacing = (int) ScreenUtil.convertDpToPixel(2,context);
        snapshotHeight = ActivityMain.listItemWidth * 9 / 16; // 16:9 area based on the list item width
        // Example: a list item width of 1080 gives snapshotHeight 1080 * 9 / 16 = 607, and with a
        // gridSpacing of 4 the row height is (607 - 8) / 5 - 8 = 111.
        rowHeight = (snapshotHeight - gridSpacing * 2) / 5 - (gridSpacing * 2);// five grid rows fit in that area
        // screenWidth is still 0 here; it is read from the display further down.
        Log.v("updateImage","ms_nHeightOneItem="+snapshotHeight+"\n screenWidth="+screenWidth+"\n mGridSpacing="+gridSpacing+"\n gridviewRowHeight="+rowHeight);

		maskLayout = (RelativeLayout) this.findViewById(R.id.motionMaskLayout);
        waitingLayout = (LinearLayout) this.findViewById(R.id.msWaitingSnapsoht);
        snapshotView = (ImageView) this.findViewById(R.id.motionMaskIvSnapshot);
		maskGrid = (GridView) this.findViewById(R.id.motionMaskGradView);

		maskButton1 = (Button) this.findViewById(R.id.motionMaskButton1);
		maskButton2 = (Button) this.findViewById(R.id.motionMaskButton2);
        maskButton3 = (Button) this.findViewById(R.id.motionMaskButton3);
		maskButton4 = (Button) this.findViewById(R.id.motionMaskButton4);
		refreshButton = (Button) this.findViewById(R.id.motionMaskBtnRefresh);
		submitButton = (Button) this.findViewById(R.id.motionMaskBtnSubmit);

		maskGrid.setVerticalScrollBarEnabled(false);
		maskButton1.setOnClickListener(button1Listener);
		maskButton2.setOnClickListener(button2Listener);
		maskButton3.setOnClickListener(button3Listener);
		maskButton4.setOnClickListener(button4Listener);
		refreshButton.setOnClickListener(refreshListener);
		submitButton.setOnClickListener(submitListener);

        this.screenWidth = DisplayInformation.getWidthPixels(this);

		Intent the_intent = this.getIntent();
		p2pDevIndex = the_intent.getIntExtra("P2PDev_index", -1);
        // Only a valid index fetches the device and registers the listeners; without one, no
        // snapshot is requested and requestMotionMask does nothing.
        if(p2pDevIndex >= 0) {
            device = ActivityMain.devices.get(p2pDevIndex);

            device.regAVListener(this);
            device.regRecvIOCtrlListener(this);

            if (device.getSnapshot() == null) requestSnapshot();
            else showSnapshot(device.getSnapshot());
        }

        // When "update" is true the mask comes from the "mask" extra, and a missing extra gives 0,
        // so every cell starts unchecked.
        boolean bLocal = the_intent.getBooleanExtra("update", false);
		if (bLocal) {
            int mask = the_intent.getIntExtra("mask", 0);
            loadMaskFromBits(mask);
        }
        else {
            requestMotionMask();
        }

		// The adapter is created after the mask is loaded, so the gridAdapter check in the loaders
		// skips the notify here and the adapter reads the filled list when attached.
		gridAdapter = new MaskGridAdapter(this);
		maskGrid.setAdapter(gridAdapter);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops the device from calling back into a destroyed activity.
        if(device != null) {
            device.unregRecvIOCtrlListener(this);
            device.unregAVListener(this);
        }

        if (null != snapshotTimer) {
            snapshotTimer.cancel();
        }
        dismissProgress();
    }

    @Override
    public void onRecvIOCtrlData(int type, Object obj, byte[] data) {

        Message message = messageHandler.obtainMessage();
        message.what = type;
        message.obj = obj;

        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            message.setData(bundle);
        }

        messageHandler.sendMessage(message);
    }

    @Override
    public void updateVFrame(Bitmap bmp, Object obj) {
    }

    /**
     * Passes the type, both ints and the object through unchanged as what, arg1, arg2 and obj.
     */
    @Override
    public void updateAVInfo(int type, Object obj, int i1, int i2) {
        Message message = messageHandler.obtainMessage();
        message.what = type;
        message.arg1 = i1;
        message.arg2 = i2;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    @Override
    public void updateAVInfo2(int type, Object obj, int i1, int i2) {
    }

    /**
     * Does nothing without a device, which leaves maskItems empty and the grid blank.
     */
    private void requestMotionMask() {
        if(device != null) {
            showProgress(getString(R.string.loading), getString(R.string.txtTimeStampFetchSetting));
            this.device.sendIOCtrl_fetchMotionMaskStatus();
        }
    }

	/**
	 * The index passed in is not stored; a cell's position in maskItems is its bit number.
	 */
	public class MaskItem {
		boolean checked = false;

		public MaskItem(int idx, boolean val){
			checked = val;
		}
	}

	/**
	 * Reads cells 0 to 24, so maskItems must hold at least 25 items. Example: with only cells 0
	 * and 24 checked the result is 1 | 1 << 24 = 16777217.
	 */
	final int encodeMaskBits() {

		int val = 0;

		for(int i=0; i<=24; i++) {

			MaskItem maskItem = maskItems.get(i);
			if(maskItem.checked)
				val = val | 0x01 << i;
		}

		return val;
	}

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new MotionMaskHandler(this);

	/**
	 * Needs a non-null device. It runs only when the camera is connected and not in live view. Any
	 * running timer is cancelled first so only one countdown exists, and the new one runs 11 s
	 * with 1 s ticks before the device is asked for one picture from its stream.
	 */
	final void requestSnapshot() {

        if(device.isConnected() && !device.getEnterLiveView())
        {
            waitingLayout.setVisibility(View.VISIBLE);
            if (null != snapshotTimer) {
                snapshotTimer.cancel();
            }

            snapshotTimer = new MotionMaskHideTimer(this,11 * 1000, 1 * 1000);
            snapshotTimer.start();

            device.startGetOnePicFromRealStream();
        }
        else
            Log.w(logTag, "startGetSnapShot, camera not connected or bEnterLiveview");

    }
    //-------------------------------------------------------------------------
    // Timer used for counting down while the snapshot is taken.
    //-------------------------------------------------------------------------
    private CountDownTimer snapshotTimer = null;

    //-------------------------------------------------------------------------
    View.OnClickListener    button1Listener = new MotionMaskClearClickListener(this);

    View.OnClickListener    button2Listener = new MotionMaskResetClickListener(this);

    View.OnClickListener    button3Listener = new MotionMaskPresetClickListener(this);

    View.OnClickListener    button4Listener = new MotionMaskAltPresetClickListener(this);

    View.OnClickListener    refreshListener = new MotionMaskClickListener(this);

    View.OnClickListener    submitListener = new MotionMaskSubmitListener(this);

	/**
	 * Shows one checkbox cell per MaskItem, reading maskItems directly for its count and items.
	 */
	public class MaskGridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		final ActivityMotionMask owner = ActivityMotionMask.this;
		public MaskGridAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return maskItems.size();
		}

		@Override
		public Object getItem(int position) {
			return maskItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            MaskItem maskItem = (MaskItem) getItem(position);
			ViewHolder holder = null;
			// New cell views get their checkbox listener, position tag and row height once;
			// recycled views reuse the stored holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.setting_advanced_motion_mask_item, parent, false);
				holder = new ViewHolder();

				holder.checkBox = (CheckBox) convertView.findViewById(R.id.motionMaskCheckBox);
				holder.checkBox.setTag(position);
				holder.checkBox.setOnClickListener(new MotionMaskItemClickListener(this));

				AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
				convertView.setLayoutParams(param);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The checked state and background are reset on every call, because a recycled view
			// may still show another cell's state.
			if (maskItem.checked) {
				holder.checkBox.setChecked(true);
				holder.checkBox.setBackgroundColor(getResources().getColor(R.color.black_overlay));
			}
			else {
				holder.checkBox.setChecked(false);
				holder.checkBox.setBackgroundColor(getResources().getColor(R.color.black));
			}

			return convertView;
		}

		private final class ViewHolder {
			public CheckBox checkBox;
		}
	}

	/**
	 * Sends the same mask as both arguments and returns whatever the device call returns.
	 */
	final int sendMaskToDevice(int mask) {
        Log.v(logTag, "setMotionMaskToDevice, value:" + mask);

		return device.sendIOCtrl_setMotionMaskBits(mask,mask);
	}

	final void dismissProgress() {

		if( progressDialog != null ) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Rebuilds all 25 cells from the low 25 bits: a value of 5 checks cells 0 and 2 only.
	 */
	void loadMaskFromBits(int value) {

		maskItems.clear();
		for(int i=0; i<=24; i++) {
			maskItems.add(new MaskItem(i, (0x01 << i & value) != 0));
		}

		if(gridAdapter != null)
			gridAdapter.notifyDataSetChanged();
	}

	/**
	 * The string must hold at least 25 characters; cell i reads character 24 - i, so the last
	 * character is cell 0 and the first is cell 24. Only "1" counts as checked.
	 */
	void loadMaskFromString(String mask) {

		maskItems.clear();
		int index = 0;
		// the string is read from its last character to its first
		for(int i=0; i<=24; i++, index++) {
			maskItems.add(new MaskItem(index, mask.substring(24 - i, 24 - i + 1).equals("1")));
		}

		if(gridAdapter != null)
			gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates a new dialog on each call, and the field keeps only the latest one for
	 * dismissProgress.
	 */
	private void showProgress(String title, String message) {

		progressDialog = new ProgressDialog(context);
		if(title != null) progressDialog.setTitle(title);
		if(message != null) progressDialog.setMessage(message);

		progressDialog.show();
	}

	/**
	 * Sizes the mask area to the full screen width at 16:9, so a width of 1080 gives a height of
	 * 607.
	 */
	void showSnapshot(Bitmap bitmap) {

        snapshotView.setImageBitmap(bitmap);

        waitingLayout.setVisibility(View.INVISIBLE);

        ViewGroup.LayoutParams dm = maskLayout.getLayoutParams();
        dm.width = this.screenWidth;
        dm.height = dm.width * 9 / 16;
        maskLayout.setLayoutParams(dm);
        maskLayout.invalidate();

        Log.v(logTag, "updateImage, screen w:"+this.screenWidth+" h:"+snapshotHeight+" bitmap w/h:"+bitmap.getWidth()+"/"+bitmap.getHeight()+
        " layout h:"+dm.height+" grid Spacing/h:"+gridSpacing+"/"+rowHeight);
    }

}
