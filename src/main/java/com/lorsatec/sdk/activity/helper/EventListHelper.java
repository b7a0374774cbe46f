package com.lorsatec.sdk.activity.helper;

import android.content.Context;

import com.lorsatec.sdk.p2p.device.P2PDev;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Event lists: the date picked for a search, the local copy of an event video, channel names.
 */
public class EventListHelper {
    private final P2PDev dev;
    private final Calendar calendar = Calendar.getInstance();

    public EventListHelper(Context context, P2PDev dev) {
        this.dev = dev;
    }

    /** month is zero-based, as DatePicker gives it. */
    public void set(int year, int month, int day) {
        calendar.set(year, month, day);
    }

    public Date getTime() {
        return calendar.getTime();
    }

    /** Where a downloaded event video of this camera is kept. */
    public File getVideoFile(long eventTime) {
        return new File(dev.getStoragePath(), dev.parseVideoName(eventTime) + dev.getVideoSubName());
    }

    public String[] parseCameraChannelList(String prefix, int[] channels) {
        String[] names = new String[channels.length];
        for (int i = 0; i < channels.length; i++) {
            names[i] = prefix + (channels[i] + 1);
        }
        return names;
    }
}
