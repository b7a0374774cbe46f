/*
 * Shows a two-tab screen for a device's event lists, with a local SD card list and a cloud list,
 * each tab running its own child activity inside this activity group. onCreate reads the device
 * index and a DriveObject from the launching intent and forwards them to the child activities. The
 * SD card tab is added first and the cloud tab second, so tab indices 0 and 1 follow that order.
 */
package com.velvalia.main;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.cloud.drive.DriveObject;

public class ActivityScEventList extends ActivityGroup{
	/**
	 * Inflates a custom indicator for one tab. The icon is shown only when iconId is non-null, and
	 * its background is applied only when both iconId and bkgId are given. The label is shown only
	 * when it is non-null. The tab content is the given intent, so the tab starts that activity.
	 */
	private void addCustomTab(TabHost tabHost,Intent contentIntent, String tag,
            String label, Integer bkgId, Integer iconId) {
        View indicator = LayoutInflater.from(this).inflate(
                R.layout.sc_eventlist_custom_tab, null);
        if (iconId != null) {
            ImageView iconView = (ImageView)indicator.findViewById(com.lorsatec.sdk.R.id.icon);
            if (bkgId != null) {
                iconView.setBackgroundResource(bkgId);
            }
            iconView.setImageResource(iconId);
            iconView.setVisibility(View.VISIBLE);
        }
        if (label != null) {
            TextView textView = (TextView)indicator.findViewById(com.lorsatec.sdk.R.id.text);
            textView.setText(label);
            textView.setVisibility(View.VISIBLE);
        }
        tabHost.addTab(tabHost.newTabSpec(tag)
                .setIndicator(indicator)
                .setContent(contentIntent));
    }


	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_eventlist);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Intent intent = getIntent();
		Intent contentIntent;
		// Defaults to -1 when the extra is absent, and is passed unchanged to both tabs.
		int devIndex = intent.getIntExtra("P2PDev_index", -1);
    	DriveObject driveObject = (DriveObject) intent.getSerializableExtra("DriveObject");
		
		//create tab
		final TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// Intent-based tab content needs the local activity manager; without this setup call,
		// addTab with an intent throws an IllegalStateException.
		tabHost.setup(this.getLocalActivityManager());
		
		// Local event list
        contentIntent = new Intent()
        .setClass(this, ActivityScEventListSD.class)
        .putExtra("P2PDev_index", devIndex);
        addCustomTab(tabHost, contentIntent, "sdcard",
                null, R.drawable.sc_eventlist_custom_tab_sdcard_background, 
                R.drawable.sc_eventlist_custom_tab_sdcard);

        // Cloud event list
        contentIntent = new Intent()
        .setClass(this, ActivityScCloudEventList.class)
        .putExtra("P2PDev_index", devIndex)
        .putExtra("DriveObject", driveObject);
        addCustomTab(tabHost, contentIntent, "cloud",
                null, R.drawable.sc_eventlist_custom_tab_cloud_background, 
                R.drawable.sc_eventlist_custom_tab_cloud);
        
        // Binding type 0 opens on the cloud tab
        if(driveObject.getBindingType() == 0) {
        	// The cloud tab is index 1 because it was added second.
        	tabHost.setCurrentTab(1);
        }
	}

}
