package com.velvalia.main;

/**
 * Starts video on the wave progress view of the toggle listener's activity.
 */
class VideoStartRunnable
    implements Runnable
{

    public void run()
    {
        parent.owner.device.startVideo();
    }

    final LiveViewToggleListener parent;

    VideoStartRunnable(LiveViewToggleListener toggleListener)
    {
        parent = toggleListener;
    }
}
