package com.velvalia.app02hd;

import android.util.Log;

import com.firebase.jobdispatcher.t;
import com.firebase.jobdispatcher.x;

public class MyJobService extends x {
    @Override
    public boolean a(t jobParameters) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        // Only logs; does no work and always returns false.
        return false;
    }

    @Override
    public boolean b(t jobParameters) {
        return false;
    }
}
