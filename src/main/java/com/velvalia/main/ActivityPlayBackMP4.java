/*
 * Plays a recorded video for one camera from ActivityMain.devices, either from a local file
 * through MediaPlayer (view type 4) or by asking the device to start its AV stream. onCreate reads
 * the intent, finds the views and picks the spherical player or a plain TextureView by fish-eye
 * support. playVideo then builds a MediaPlayer on the surface field and prepares it
 * asynchronously, and onPrepared starts it only once the video size is known and the activity is
 * not paused. Completion, errors and Back all post message 2001 to the handler, and onDestroy
 * releases the player and stops the device stream on a worker thread. The flags mIdle, mPrepared,
 * mHasVideoSize, mPaused and mStopRequested are shared between lifecycle and MediaPlayer callbacks
 * and gate each step.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AVS360.Avisonic.player.SphericalVideoPlayer;
import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.DisplayInformation;
import com.lorsatec.sdk.p2p.device.IRecvIOCtrlListener;
import com.lorsatec.sdk.p2p.device.P2PDev;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as its own MediaPlayer and device IO-control listener, so both kinds of callback update the
 * same fields and feed the same handler.
 */
public class ActivityPlayBackMP4 extends Activity  implements
MediaPlayer.OnVideoSizeChangedListener,
MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnCompletionListener,
MediaPlayer.OnPreparedListener,
MediaPlayer.OnErrorListener,
IRecvIOCtrlListener
{

    /**
     * Volume keys change the music stream with the system volume UI shown. Both their down and up
     * events are consumed, so the default volume handling never runs. Back is consumed too, and
     * only its down event posts message 2001 after 500 ms, so the default back navigation does not
     * run here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN)
                {
                    if (audioManager != null)
                    {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    }
                }
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN)
                {
                    if (audioManager != null)
                    {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    }
                }
                return true;

            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_DOWN)
                {
                	handler.sendEmptyMessageDelayed(2001, 500);
                }
                return true;

            default:
                return super.dispatchKeyEvent(event);
        }
    }

    static final String TAG = ActivityPlayBackMP4.class.getSimpleName();

    TextView connectStatusView;
    private TextView titleView;
    private LinearLayout videoAreaLayout = null;
    private LinearLayout backgroundLayout;
    private TextView cameraNameView;
    private TextView resolutionView;

    private ImageView statusIcon;
    private ImageView fullScreenIcon;
    TextView bufferTextView;
    RelativeLayout bufferLayout;
    ProgressBar progressBar;
    TextView timeStartView;
    TextView timeEndView;

    private ImageButton backButton;
    private ImageButton snapshotButton;
    private ImageButton soundButton;

    Context context;

    Surface surface;
    TextureView textureView;
    SphericalVideoPlayer sphericalPlayer;

    MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    private int videoWidth;
    private int videoHeight;

    private OrientationEventListener orientationListener;
    @SuppressLint("HandlerLeak")
    Handler handler = new PlayBackMP4Handler(this);

    P2PDev device = null;

    boolean mDeviceReady = false;

    /** 播放控制参数 */
    boolean mSeeking = false;
    boolean mAutoPlay = true;
    boolean mControlsVisible = true;
    private boolean mHasVideoSize = false;
    /**
     * Set false in startPlayback just before playVideo; resumePlayer will not start the player
     * while it is true.
     */
    boolean mIdle = true;
    /**
     * Set by onPrepared and cleared by resetPlaybackState; playVideo does nothing while it is
     * true, so it must be cleared before a second file can be opened.
     */
    boolean mPrepared = false;
    boolean mCompleted = false;

    /** 保存状态  */
    boolean mStopRequested = false;
    /**
     * Read by updateSoundState to choose both the icon and the mute state of the music stream.
     */
    boolean mSoundOn = true;
    boolean mPaused = false;
    boolean mFullScreen = false;
    boolean mFishEyeSupported = false;			// 当前设备是否支持广角镜头

    /**
     * Stays -1 unless the intent carries an index; readIntentExtras uses it only when it is inside
     * ActivityMain.devices.
     */
    private int mIndex = -1;
    private int mCamIndex = 0;		// 摄像头索引
    /**
     * Recording time; parseVideoName turns it into the file name, and startAV receives it for
     * device playback.
     */
    long mPlaybackTime = 0;

    /**
     * 4：文件打开
     */
    int mLiveViewType = 4;
    int fileSize = 0;
    int downloadedSize = 0;
    int mScaleMode = 1;
    int mCurrentPosition;
    int duration;
    int bufferPercent;
    double playProgress;
    double downloadProgress;

    int mSeekPosition = 0;

    /**  屏幕尺寸信息 */
    private int mPortraitWidth = 0;
    /**
     * mPortraitWidth ends up as the longer screen side and mLandscapeWidth as the shorter one;
     * applyOrientation sizes the video area from them.
     */
    private int mLandscapeWidth = 0;
    double mAspectX = 0.0;
    double mAspectY = 0.0;

    /** 视频信息  */
    private String mTimeEndText = "";

    private ImageButton.OnClickListener backClickListener;
    private ImageButton.OnClickListener snapshotClickListener;
    private ImageButton.OnClickListener statusClickListener;
    private ImageButton.OnClickListener soundClickListener;
    private ImageButton.OnClickListener fullScreenClickListener;

    /**
     * The listeners are built once with this activity and attached in bindClickListeners, which
     * must run after findViews.
     */
    public ActivityPlayBackMP4() {
        backClickListener = new PlaybackMessageClickListener(this);
        snapshotClickListener = new PlayBackSnapshotListener(this);
        statusClickListener = new PlayBackPlayPauseListener(this);
        soundClickListener = new PlayBackAudioToggleListener(this);
        fullScreenClickListener = new PlayBackOrientationClickListener(this);
	}

	/**
	 * Needs findViews and readIntentExtras to have run first, because it uses both the views and
	 * device. Only device playback (type other than 4) registers for IO-control data.
	 */
	private void initUi() {
        progressBar.setMax(100);	// 进度条最大100

        soundButton.setVisibility(device.mParam.isSupportAudio() ? View.VISIBLE : View.GONE);

        titleView.setText(String.format("%s(%s)", getText(R.string.app_name).toString(), getText(R.string.liveview_type_playback).toString()));
        cameraNameView.setText(device.getCam_name());
        
        if (mLiveViewType != 4) {
        	device.regRecvIOCtrlListener(this);
        }
	}

	/**
	 * Must run after setContentView, or every lookup returns null.
	 */
	private void findViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        cameraNameView = (TextView) findViewById(R.id.txvCameraName);
        connectStatusView = (TextView) findViewById(R.id.txvConnectStatus);
        resolutionView = (TextView) findViewById(R.id.txvReso);
        bufferTextView = (TextView) findViewById(R.id.videoBuffertextView);
        timeStartView = (TextView) findViewById(R.id.videoPlayerTvTimeStart);
        timeEndView = (TextView) findViewById(R.id.videoPlayerTvTimeEnd);
        textureView = (TextureView) findViewById(R.id.videoPlayerTextureView);
        sphericalPlayer = (SphericalVideoPlayer) findViewById(R.id.videoPlayerSpherical);
        statusIcon = (ImageView) findViewById(R.id.videoPlayerIvStatus);
        fullScreenIcon = (ImageView) findViewById(R.id.videoPlayerIvFullScreen);

        // 父对象
        videoAreaLayout = (LinearLayout) findViewById(R.id.linoutViewArea);
        backgroundLayout = (LinearLayout) findViewById(R.id.llPlaybackGround);
        bufferLayout = (RelativeLayout) findViewById(R.id.videoBufferFrameLayout);
        progressBar = (ProgressBar) findViewById(R.id.videoPlayerProgressBar);

        backButton = (ImageButton) findViewById(R.id.btnBack);
        snapshotButton = (ImageButton) findViewById(R.id.btnSnapshot);
        soundButton = (ImageButton) findViewById(R.id.btnSound);
        statusIcon = (ImageView) findViewById(R.id.videoPlayerIvStatus);
        fullScreenIcon = (ImageView) findViewById(R.id.videoPlayerIvFullScreen);
	}

	private void initTextureView() {
	    // Used only when fish-eye is not supported; the listener receives this activity.
	    textureView.setSurfaceTextureListener(new LocalVideoSurfaceListener(this));
	}

	/**
	 * Flags are reset first so a later playVideo is not blocked by a stale mPrepared. stop() is
	 * called only while playing, and the field is nulled so pausePlayer and resumePlayer become
	 * no-ops.
	 */
	private void releasePlayer() {
        resetPlaybackState();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(backClickListener);
        statusIcon.setOnClickListener(statusClickListener);
        fullScreenIcon.setOnClickListener(fullScreenClickListener);
        snapshotButton.setOnClickListener(snapshotClickListener);
        soundButton.setOnClickListener(soundClickListener);
    }

	private final void initOrientationListener() {
		// Enabled here in onCreate and disabled again in onDestroy.
		orientationListener = new PlayBackOrientationListener(this, this);
		orientationListener.enable();
	}

	final void startPlayback() {
        // Shows the parsed video name in the resolution field for both kinds of playback.
        resolutionView.setText(device.parseVideoName(mPlaybackTime));

		// The file path is the storage path followed by the parsed video name and the sub name.
		if (mLiveViewType == 4) {
            String videoPath = device.getStoragePath()
                    + device.parseVideoName(mPlaybackTime)
                    + device.getVideoSubName();
			// Once reconnectDevice has set mStopRequested, the file is never opened again.
			if (!mStopRequested) {
				mIdle = false;
				playVideo(videoPath);
			}
		} else {
			// The camera index is narrowed to a byte, so only 0 to 127 pass through unchanged.
			device.startAV(mLiveViewType, (byte) mCamIndex, mPlaybackTime, false);
        }
		// Posted in both branches, after playback has been requested.
		handler.sendEmptyMessage(2002);
	}

	private void reconnectDevice() {
        // A second call returns here, so only one stop thread is started per activity.
        if (mStopRequested)
        {
            return;
        }

		// 标记, 以防重复提交断开连接任务
		mStopRequested = true;
		if (device != null) {
            // The stop request runs on a new thread so onError and onDestroy return at once.
            new Thread(new StopAvRunnable(this)).start();
		}
	}

	final void pausePlayer() {
        // Pauses only a playing player and switches the icon to "play"; otherwise nothing changes.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            statusIcon.setImageResource(R.drawable.btn_play_playback);
        }
	}

    final void resumePlayer() {
        // Requires startPlayback to have cleared mIdle. It does not check mPrepared, so callers
        // decide whether the player is ready.
        if (mediaPlayer != null && !mIdle) {
            mediaPlayer.start();
            statusIcon.setImageResource(R.drawable.btn_pause_playback);
        }
    }

	private void readIntentExtras() {
        // 设备列表下标
        Intent intent = getIntent();
        mIndex = intent.getIntExtra("index", -1);
        mCamIndex = intent.getIntExtra("CamIndex", 0);
        mPlaybackTime = intent.getLongExtra("PlaybackTime", 0);
        // The default is 1 when the extra is missing, not the field's initial 4.
        mLiveViewType = intent.getIntExtra("LiveViewType", 1);
        Log.d(TAG, "getDataFromPreviousActivity: camIndex = " + mCamIndex);

        // An out-of-range index leaves device null, and later code that reads device then fails.
        if (mIndex >= 0 && mIndex < ActivityMain.devices.size()) {
            device = ActivityMain.devices.get(mIndex);
            // Fish-eye also needs SDK 22 or higher; for example, SDK 21 falls back to the
            // TextureView path.
            mFishEyeSupported = device.mParam.isSupportFishEyeLens() && Build.VERSION.SDK_INT > 21;
            ActivityMain.lifecycleState = mLiveViewType;
            if (device == null) {
            	this.finish();
            }
        }
	}

	private void initSphericalPlayer() {
        // The raw setting_single resource configures the spherical player. An IOException is only
        // printed, and the surface listener is still installed afterwards.
        InputStream inputStream = getApplicationContext().getResources().
                openRawResource(R.raw.setting_single);
        try
        {
            sphericalPlayer.setParameter(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        sphericalPlayer.setSurfaceTextureListener(new PlayBackSurfaceListener(this));
        sphericalPlayer.setVisibility(View.VISIBLE);
    }

	/**
	 * Clears everything onPrepared and onVideoSizeChanged set, so the next file starts from an
	 * unknown size.
	 */
	private void resetPlaybackState() {
        videoWidth = 0;
        videoHeight = 0;
        mHasVideoSize = false;
        mPrepared = false;
        mCompleted = false;
	}

	/**
	 * Reached from onDestroy: it releases the player, requests the device stop once, and shows the
	 * end-of-playback toast.
	 */
	private void onPlaybackEnd() {
        releasePlayer();
        reconnectDevice();
        Toast.makeText(context, R.string.playback_play_end, Toast.LENGTH_LONG).show();
	}

	/**
	 * Both branches return true, which tells MediaPlayer the error was handled, so it does not
	 * also call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
        Log.e(TAG,"onError, what:" + what + " extra:" + extra);
        String msg = null;
		switch (what) {
			// An unknown error only notifies after 1 s. Any other code shows what and extra,
			// notifies after 100 ms and also stops the device stream.
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				Toast.makeText(context, R.string.playback_unknow_error, Toast.LENGTH_LONG).show();
				handler.sendEmptyMessageDelayed(2001, 1000);		// 延时告知已结束
				return true;
			default:
				msg = "onMediaPlayerError:" + what + ":" + extra;
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				handler.sendEmptyMessageDelayed(2001, 100);

                reconnectDevice();
				return true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

    	// The orientation listener starts before the layout exists; its callbacks receive this
    	// activity.
    	initOrientationListener();
    	setContentView(R.layout.playback_mp4);

        // The order matters: views first, then the device from the intent, then initUi, which
        // needs both.
        findViews();
        readIntentExtras();
        initUi();
        bindClickListeners();

        // 根据支持状态, 决定播放器类型
        if (mFishEyeSupported) {
            textureView.setVisibility(View.GONE);
            sphericalPlayer.setVisibility(View.VISIBLE);
            initSphericalPlayer();
        } else {
            sphericalPlayer.setVisibility(View.GONE);
            textureView.setVisibility(View.VISIBLE);
            initTextureView();
        }

        // 设置时间显示
        timeStartView.setText("00:00");
        // Both branches show mTimeEndText, which is still empty here; file playback also hides the
        // buffering overlay.
        if (mLiveViewType == 4) {         // 手机回放
            timeEndView.setText(mTimeEndText);
            bufferLayout.setVisibility(View.GONE);
        } else {
            timeEndView.setText(mTimeEndText);
        }

        // Must be set before updateSoundState, which uses audioManager without a null check.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        updateSoundState(mSoundOn);

        // 设备屏幕尺寸
        final boolean portrait = DisplayInformation.isPortrait(this);
        DisplayMetrics metric = DisplayInformation.geDisplayMetrics(this);
        // Example: a 1080x1920 portrait screen gives mPortraitWidth 1920 and mLandscapeWidth 1080.
        // In landscape it is reported as 1920x1080 and gives the same two values.
        mPortraitWidth = portrait ? metric.heightPixels : metric.widthPixels;
        mLandscapeWidth = portrait ? metric.widthPixels : metric.heightPixels;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and starts the device stop thread after the base class has run its
        // own onDestroy.
        onPlaybackEnd();
        if (orientationListener != null) {
            orientationListener.disable();
        }

        // The surface is released after the player, so the player never draws to a released
        // surface.
        if (surface != null) {
            surface.release();
        }
    }

    @Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
        // Only logs; no buffering state is kept.
        Log.d(TAG,"onBufferingUpdate percent:" + percent);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
        Log.d(TAG,"onCompletion called");
        // The icon is set to the pause drawable, not the play one.
        mCompleted = true;
        statusIcon.setImageResource(R.drawable.btn_pause_playback);
        // A bar left at 99 by the last progress update is shown as full.
        if (progressBar != null && progressBar.getProgress() == 99){
        	progressBar.setProgress(100);
        }
        // Notifies 1.5 s after the end of the file.
        handler.sendEmptyMessageDelayed(2001, 1500);		// 延时告知已结束
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than from newConfig.
        applyOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

	@Override
	public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged called width(" + width + ") height("
                + height + ")");
        // A zero dimension leaves mHasVideoSize false, so onPrepared will not start playback.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mHasVideoSize = true;
        videoWidth = width;
        videoHeight = height;
       
	}

	@Override
	public void onPrepared(MediaPlayer player) {
        Log.d(TAG,"onPrepared called");
        mCompleted = false;
        mPrepared = true;
        // Starts only when the size is known and the activity is visible; a paused activity leaves
        // the prepared player stopped.
        if (mPrepared && mHasVideoSize) {
            if (!mPaused) {
            	int type = mLiveViewType;
                resumePlayer();
            }
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Set before pausing so that an onPrepared arriving while hidden does not start playback.
        mPaused = true;
        pausePlayer();

        // 在用户不可见时，取消静音
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
        mPaused = false;
        // Rebuilds the layout for the current orientation, since the screen may have rotated while
        // hidden.
        applyOrientation(DisplayInformation.isPortrait(this));
        
        // audioManager is null only if onCreate did not reach its assignment.
        if (audioManager != null) {
        	updateSoundState(mSoundOn);
        }
	}

    @Override
    public void onRecvIOCtrlData(int sessionChannel, Object arg1, byte[] data) {
        // Runs on the SDK's thread; the handler moves the data to the main thread. The channel
        // becomes what, arg1 becomes obj, and the bytes go under the key "data".
        Message message = handler.obtainMessage();
        message.what = sessionChannel;
        message.obj = arg1;
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            message.setData(bundle);
        }
        handler.sendMessage(message);
    }

    /** 根据横竖屏调整界面布局 */
    private void applyOrientation(boolean portrait) {
        // Portrait shows the title, camera-info and function bars, clears fullscreen and uses a
        // white background; landscape hides the bars, goes fullscreen and uses black.
        int visibility = portrait ? View.VISIBLE : View.GONE;
        int fullScreenRes = portrait ? R.drawable.btn_fullversion_playback
                : R.drawable.btn_normalversion_playback;
        int backgroundColor = portrait ? R.color.white : R.color.black;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (portrait) {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attributes);
        findViewById(R.id.linoutTitle).setVisibility(visibility);
        findViewById(R.id.linoutCameraInfoSet).setVisibility(visibility);
        findViewById(R.id.linoutFunctionsSet).setVisibility(visibility);
        fullScreenIcon.setImageResource(fullScreenRes);
        backgroundLayout.setBackgroundColor(getResources().getColor(backgroundColor));
        ViewGroup.LayoutParams layoutParams = videoAreaLayout.getLayoutParams();
        // Example with the 1080x1920 screen: portrait gives a 1080x607 area (1080*9/16 with
        // integer division), and landscape gives 1920x1080.
        layoutParams.width = portrait ? mLandscapeWidth : mPortraitWidth;
        layoutParams.height = portrait ? mLandscapeWidth * 9 / 16 : mLandscapeWidth;
        videoAreaLayout.setLayoutParams(layoutParams);
        videoAreaLayout.invalidate();
        // The spherical player does not follow its layout size, so it is resized explicitly.
        if (mFishEyeSupported) {
            sphericalPlayer.resize(layoutParams.width, layoutParams.height);
        }
    }

    /**
     * This is the third fallback in setDataSource. MediaPlayer allows the descriptor to be closed
     * once setDataSource returns, so the finally block closes it.
     */
    private void setDataSourceFromFile(Context context, MediaPlayer player, String path) throws IOException {
        File file = new File(path);
        FileInputStream fileInputstream = new FileInputStream(file);
        try {
            player.reset();
            player.setDataSource(fileInputstream.getFD());
        } finally {
            fileInputstream.close();
        }
    }

    void playVideo(String path) {
        Log.d(TAG,"playVideo, path:" + path);
        // An empty path, a null path or a player that is still prepared is only logged; no player
        // is created.
        if (path != null && !path.equals("") && !mPrepared) {
            mediaPlayer = new MediaPlayer();
            try
            {
                // This may try several data-source forms; only an exception from the last one
                // reaches the catch block below.
                setDataSource(context, mediaPlayer, path);
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                // Prepare is asynchronous, so playback starts from onPrepared. Errors here are
                // printed and end playback.
                mediaPlayer.prepareAsync();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to set up the player notifies the handler after 100 ms.
                handler.sendEmptyMessageDelayed(2001, 100);
            }
        } else {
            Log.e(TAG, "playVideo, get video path failure. => " + path);
        }
    }

    private void setDataSourceRaw(Context context, MediaPlayer player, String path) throws IOException {
        // Used first only below SDK 11; it passes the path string to MediaPlayer directly.
        player.reset();
        player.setDataSource(path);
    }

    /**  删除缓存中的文档  */
	final void deleteCachedFile() {
        String path = device.getStoragePath() + "/" + device.parseVideoName(mPlaybackTime) + device.getVideoSubName();
		// 删除保存下来的文件
		File f = new File(path);
		if (f.exists()) {
			// A failed delete is ignored.
			f.delete();
		}
	}
    
    /** 毫秒数, 转时间 */
    String formatTime(int milliseconds){
        // Example: 3,725,000 ms gives sec 3725 and min 62, so the result is "02:05"; hours are
        // dropped.
        int sec = (milliseconds / 1000);
        int min = (sec / 60);
        sec = sec % 60;
        min = min % 60;
        return String.format("%02d:%02d", min, sec);
    }

    private void setDataSourceUri(Context context, MediaPlayer player, String path) throws IOException {
        player.reset();
        player.setDataSource(context, Uri.fromFile(new File(path)));
    }

    void updateSoundState(boolean soundOn) {
        // The choice follows the mSoundOn field, so the soundOn argument does not change the
        // result.
        if (mSoundOn) {
            soundButton.setImageResource(R.drawable.btn_selor_sound_on);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } else {
            soundButton.setImageResource(R.drawable.btn_selor_sound_off);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    public void setDataSource(Context context, MediaPlayer player, String path) throws IOException {
        if (path.startsWith("content://")) {
            try{
            	path = getFilePathFromUri(context, Uri.parse(path));
            }catch (Exception e) {
			}
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        try{
            // The fallback chain is: raw path or file Uri, then a file descriptor, then a
            // MediaStore content Uri. Each failure moves on to the next, and an exception from the
            // last one goes to the caller.
            if (sdkVersion < 11) {
                try {
                    setDataSourceRaw(context, player, path);
                } catch (Exception e) {
                    setDataSourceUri(context, player, path);
                }
            } else {
                setDataSourceUri(context, player, path);
            }
            return;
        }catch (Exception e) {
            try{
                setDataSourceFromFile(context, player, path);
                return;
            }catch (Exception e2) {
                path = resolveMediaUri(context, path);
                player.reset();
                player.setDataSource(path);
            }
        }
    }

    private String resolveMediaUri(Context context, String path) {
        // resolve uri
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
        ContentResolver cr = context.getContentResolver();
        // Looks for an audio row whose DATA column equals the path.
        Cursor cursor = cr.query(contentUri, null, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        boolean found = cursor.moveToFirst();
        long id = 0; int index = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        if (found && index != -1)
            id = cursor.getLong(index);
        cursor.close();

        String string = contentUri.toString();
        // Example: id 42 gives the table Uri followed by "/42". When no row is found, id stays 0
        // and the bare table Uri is returned.
        if (id != 0 && !string.endsWith(String.valueOf(id))) {
            string = contentUri + "/" + id;
        }
        return string;
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        cursor.moveToFirst();
        // getColumnIndexOrThrow throws if the column is missing; setDataSource catches that and
        // keeps the original string.
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        cursor.close();
        return path;
    }
}
