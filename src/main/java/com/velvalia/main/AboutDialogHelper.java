/*
 * Builds and shows an About dialog as soon as the helper is constructed, filling it with the app
 * version, the SDK version and the P2P API version. setupDialog inflates the about layout, shows
 * it in a CustomDialog with only an OK button, and then fills the version text views. It then
 * calls setupPrivacyLink and setupGplLink, which show or hide the privacy and GPL entries
 * depending on boolean resources. The dialog is not kept, so callers have no handle to close it.
 */
package com.velvalia.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.activity.helper.MainHelper;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.p2p.pppp_api.PPPP_APIs;

public class AboutDialogHelper {
	Context context;
	CustomDialog dialog;
	
	/**
	 * The dialog is shown from inside the constructor, so this must run on the UI thread with a
	 * context that can host a dialog.
	 */
	public AboutDialogHelper(Context context, String dlgTitle, String appVersion) {
		this.context = context;
		setupDialog(dlgTitle, appVersion);
	}
	
	private void setupPrivacyLink(View layout) {
        if (context.getResources().getBoolean(R.bool.support_privacy_protection)) {
    		TextView txtPrivacy = (TextView) layout.findViewById(R.id.privacy_protection);
    		txtPrivacy.setOnClickListener(new PrivacyPolicyClickListener(this));
        } else {
        	layout.findViewById(R.id.privacy_protection).setVisibility(View.GONE);
        }
	}
	
	private void setupDialog(String dlgTitle, String appVersion) {
        final View layout = View.inflate(context, R.layout.about, null);
        CustomDialog aboutDlg = new CustomDialog(context);
        aboutDlg.setTitle(dlgTitle);
        
        aboutDlg.setCustomContent(layout);
        aboutDlg.setLeftButtonEnabled(false);
        aboutDlg.setRightButton(context.getResources().getString(R.string.btn_ok), null);
        aboutDlg.show2();
        
        TextView app_version = (TextView) layout.findViewById(R.id.app_version);
        TextView sdk_version = (TextView) layout.findViewById(R.id.sdk_ver);
        app_version.setText("v"+ appVersion);
        // Any double quotes in the SDK version name are removed before it is shown after the "SDK
        // ver: " prefix.
        sdk_version.setText("SDK ver: " + 
        		new MainHelper(context).getSDKversionName().replace("\"", ""));
        
        TextView api_version = (TextView) layout.findViewById(R.id.api_ver);
        // API version is packed as four bytes, most significant first
        byte[] version = new byte[4];
        StringBuffer apiVersion = new StringBuffer(
				context.getText(R.string.API_ver).toString());
        int ver = PPPP_APIs.ms_verAPI;
        version[3] = (byte) ver;
        version[2] = (byte) (ver >>> 8);
        version[1] = (byte) (ver >>> 16);
        version[0] = (byte) (ver >>> 24);
        // Each byte is masked with 0xFF because Java bytes are signed, so a byte such as 0xC8
        // would print as -56 instead of 200.
        apiVersion.append(version[0] & 0xFF).append('.').append(
				version[1] & 0xFF).append('.').append(version[2] & 0xFF)
				.append('.').append(version[3] & 0xFF);
        api_version.setText(apiVersion.toString());
        
        // These run after the dialog is shown because they only change views inside the layout
        // that was already inflated.
        setupPrivacyLink(layout);
        setupGplLink(layout);
	}
	
	private void setupGplLink(View layout) {
        TextView gplInformation = (TextView) layout.findViewById(R.id.GPLinformation);
        Resources res = context.getResources();
        DebugName.Debug(DebugName.GPL_Announcement, " initGPL_Announment", "AboutDialog",
				"is GPL in about = " + res.getBoolean(R.bool.support_gpl_announcement_in_about));
        // When the support_gpl_announcement_in_about flag is true, the entry is made visible and a
        // tap opens the help dialog; when it is false, the entry is removed from the layout.
        if (res.getBoolean(R.bool.support_gpl_announcement_in_about)) {
        	gplInformation.setVisibility(View.VISIBLE);
        	gplInformation.setOnClickListener(new HelpDialogClickListener(this));
        } else {
        	gplInformation.setVisibility(View.GONE);
        }
	}
}
