package com.velvalia.main;

class MainDetectListener implements ActivityMain.ScrollListener {
    final ActivityMain activity;

    MainDetectListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onFling(int startX, int startY, int endX, int endY, float velocity) {
        // A fling faster than 300 disables drawer scrolling until the next scroll start enables it
        // again.
        if (velocity > 300.0F) {
            activity.drawer.setScrollEnabled(false);
        }
    }

    @Override
    public void onScrollStarted(int startX, int startY, int endX, int endY) {
        activity.drawer.setScrollEnabled(true);
    }

    @Override
    public void onScrollStopped(int startX, int startY, int endX, int endY) {
    }
}
