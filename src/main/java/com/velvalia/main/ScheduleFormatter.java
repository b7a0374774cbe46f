/*
 * Builds schedule text such as "Mon/Fri 08:05" followed by the AM or PM string. setSchedule must
 * run first, since the getters read the activity for strings. appendDays fills one shared builder,
 * and each getScheduleText call uses it up and clears it, so days have to be appended again before
 * each text.
 */
package com.velvalia.main;

import android.app.Activity;

import com.intcomex.xpybell.gcm.R;

public class ScheduleFormatter {

    private Activity activity;
    /**
     * Shared between both schedule texts; each getter empties it.
     */
    private StringBuilder daysBuilder = new StringBuilder("");
    private String dayText1;
    private String dayText2;
    private int hour1, hour2, minute1, minute2;

    private static String padTwoDigits(int mValue) {

        // Values under 10 get a leading zero, e.g. 5 becomes "05".
        if (mValue >= 10)
            return String.valueOf(mValue);
        else
            return "0" + String.valueOf(mValue);
    }

    public void setSchedule(Activity mActivity, int mHour1, int mMin1, int mHour2, int mMin2) {

        activity = mActivity;
        hour1 = mHour1;
        minute1 = mMin1;
        hour2 = mHour2;
        minute2 = mMin2;
    }

    public String getScheduleText1() {

        dayText1 = activity.getString(R.string.please_setup);
        // An empty builder leaves the "please setup" string as the result.
        if (daysBuilder.length() != 0)
        {
            // The trailing slash is removed before the time is added, e.g. "Mon/Fri/" with 8:05
            // becomes "Mon/Fri 08:05AM".
            dayText1 =
                    (daysBuilder.delete(daysBuilder.length() - 1, daysBuilder.length())
                            .append(" " + formatTime(hour1, minute1))
                            ).toString();
            daysBuilder.delete(0,daysBuilder.length());
        }
        return dayText1;
    }

    public void appendDays(int mDays) {

        // Thirteen bits are tested, but appendDayName names only 0 to 6, so bits 7 to 12 add
        // nothing. For example, 0x22 sets bits 1 and 5 and yields "Mon/Fri/".
        for (int i = 0; i < 13; i++) {

            if ((mDays & (0x01 << i)) != 0)
            {
                appendDayName(i);
            }
        }
    }

    public String getScheduleText2() {

        dayText2 = activity.getString(R.string.please_setup);
        if (daysBuilder.length() != 0)
        {
            dayText2 =
                    (daysBuilder.delete(daysBuilder.length() - 1, daysBuilder.length())
                            .append(" " + formatTime(hour2, minute2))
                            ).toString();
            daysBuilder.delete(0,daysBuilder.length());
        }
        return dayText2;
    }

    public void appendDayName(int mDay) {

        switch (mDay) {

            case 0:
                daysBuilder.append("Sun/");
                break;
            case 1:
                daysBuilder.append("Mon/");
                break;
            case 2:
                daysBuilder.append("Tue/");
                break;
            case 3:
                daysBuilder.append("Wed/");
                break;
            case 4:
                daysBuilder.append("Thu/");
                break;
            case 5:
                daysBuilder.append("Fri/");
                break;
            case 6:
                daysBuilder.append("Sat/");
                break;
        }
    }

    public String formatTime(int hr, int min) {

        // Hours map to 12-hour form, e.g. 13 -> "01" PM, 0 -> "12" AM and 12 -> "12" PM.
        String hours = padTwoDigits(hr % 12 == 0 ? 12 : hr % 12);
        String mins = padTwoDigits(min);
        String amPmText = (hr >= 12 ?
                activity.getString(R.string.timeSchedulePM) :
                activity.getString(R.string.timeScheduleAM));
        // The AM or PM string follows the minutes directly, with no space.
        String result = hours + ":" + mins + amPmText;
        return result;
    }
}
