/*
 * Shows or hides a scroll view as a switch is checked or unchecked.
 */
package com.velvalia.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

class ScrollVisibilityCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final ActivityScSettingAdvanced scSettingActivity;
    final ScrollView scrollView;

    ScrollVisibilityCheckedListener(ActivityScSettingAdvanced activityScSettingAdvanced, ScrollView scrollView1) {
        scSettingActivity = activityScSettingAdvanced;
        scrollView = scrollView1;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        int flag1;
        ScrollView scrollview;

        if (flag)
        {
            flag1 = View.VISIBLE;
            scrollview = scrollView;
        }
        else {
            // INVISIBLE still keeps the view's layout space, unlike GONE.
            flag1 = View.INVISIBLE;
            scrollview = scrollView;
        }
        scrollview.setVisibility(flag1);
    }
}
