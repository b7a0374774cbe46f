package com.velvalia.main;

/**
 * Starts video on the device of the toggle listener's owner.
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
