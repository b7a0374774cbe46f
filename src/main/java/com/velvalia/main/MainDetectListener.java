package com.velvalia.main;

class MainDetectListener implements ActivityMain.ScrollListener {
    final ActivityMain activity;

    MainDetectListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollTop(int x, int y, int oldX, int oldY) {
    }

    @Override
    public void onScrollMiddle(int x, int y, int oldX, int oldY, float webToNow) {
    }

    @Override
    public void onScrollBottom(int x, int y, int oldX, int oldY) {
        // The agree button, hidden while the announcement is read, shows once the end is reached.
        activity.customDialog.setRightButtonVisible(true);
    }
}
