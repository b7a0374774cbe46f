// Stand-in for Vitamio's VideoView (io.vov.vitamio.widget, not served by Maven Central): a
// SurfaceView that plays a file or URL through android.media.MediaPlayer.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "VideoView";
    private android.media.MediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;
    private SurfaceHolder holder;
    private String path;
    private boolean prepared;
    private boolean playWhenPrepared;
    private long seekWhenPrepared;
    private float leftVolume = 1f, rightVolume = 1f;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        this.path = path;
        seekWhenPrepared = 0;
        open();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void start() {
        if (prepared) {
            player.start();
        }
        playWhenPrepared = true;
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        playWhenPrepared = false;
    }

    public void seekTo(long msec) {
        if (prepared) {
            // Android's MediaPlayer seeks by int milliseconds, so the long is narrowed here, while
            // Vitamio's player takes the long.
            player.seekTo((int) msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    private void open() {
        release();
        if (path == null || holder == null) {
            return;
        }
        player = new android.media.MediaPlayer();
        final android.media.MediaPlayer mp = player;
        mp.setVolume(leftVolume, rightVolume);
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (seekWhenPrepared != 0) {
                p.seekTo((int) seekWhenPrepared);
            }
            if (playWhenPrepared) {
                p.start();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (completionListener != null) {
                completionListener.onCompletion(new MediaPlayer(p));
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            Log.e(TAG, "error " + what + "/" + extra + " playing " + path);
            return true;
        });
        try {
            mp.setDataSource(path);
            mp.setDisplay(holder);
            mp.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "cannot open " + path, e);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        open();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        release();
    }
}
