package com.velvalia.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ActivitySplash extends Activity implements
		EasyPermissions.PermissionCallbacks {
	/**
	 * Static so it outlives this instance; setupViews reads it before checkPermissions can clear
	 * it, so the first screen still shows the image.
	 */
	private static boolean isFirstRun = true;
	private Handler handler = new SplashHandler(this);

	private String[] requiredPermissions = new String[] {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO };

	/**
	 * Asks PackageManager for this app's versionName; if the lookup throws NameNotFoundException,
	 * the initial empty string is returned.
	 */
	private String getVersionName() {
		String versionName = "";

		try {
			PackageManager manager = getPackageManager();
			PackageInfo info;
			info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionName;
	}

	private void scheduleStart() {
		// Starts the main activity after a longer delay on the first run
		this.handler
				.postDelayed(
						new SplashStartMainRunnable(this),
						isFirstRun ? 3000
								: 500);
		// Cleared after posting, so any later scheduling in this process waits 500 ms instead of
		// 3000.
		isFirstRun = false;
	}

	private void setupViews() {
		setContentView(R.layout.activity_splash);

		// The splash image and the version are shown only on the first run
		int isFirstRunVisibility = isFirstRun ? View.VISIBLE : View.GONE;

		ImageView imageview = (ImageView) findViewById(R.id.imageViewScreen);
		imageview.setVisibility(isFirstRunVisibility);

		setVersionVisibility(isFirstRunVisibility);
	}

	@Override
	public void finish() {
		// Drops pending runnables, so a start posted earlier cannot launch the main activity after
		// this splash has finished.
		handler.removeCallbacksAndMessages(null);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On the result for request code 16061 the flag is cleared before re-checking, so a
		// successful check schedules the short 500 ms start.
		if (requestCode == 16061) {
			isFirstRun = false;
			checkPermissions();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the splash screen in full screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setupViews();

		// Check requiredPermissions
		checkPermissions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
		// calls.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	private void setVersionVisibility(int isFirstRunVisibility) {
		TextView tv = (TextView) findViewById(R.id.textViewVersion);
		tv.setVisibility(isFirstRunVisibility);

		if (isFirstRunVisibility == View.VISIBLE) {
			String version = getVersionName();
			tv.setText(version);
		}
	}

	// Permission callback: checks the permissions again
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		isFirstRun = false;
		checkPermissions();
	}

	/**
	 * Requests the required permissions if some are missing, otherwise schedules the start of
	 * the main activity.
	 */
	final void checkPermissions() {
		// Below API 23 permissions are granted at install time, so only newer releases can reach
		// the request branch.
		if (Build.VERSION.SDK_INT >= 23 && !EasyPermissions.hasPermissions(this, requiredPermissions)) {
			EasyPermissions.requestPermissions(this, "This app may not work correctly with out the requested permissions.",
					100, requiredPermissions);
		} else {
			scheduleStart();
		}
	}

	// Permission callback: shows the app settings dialog if the permissions were permanently
	// denied, otherwise continues after a delay
	@Override
	public void onPermissionsDenied(final int requestCode, List<String> perms) {
		// A permanent denial cannot be asked for again, so the app settings dialog is shown;
		// otherwise a SplashStartRunnable is posted after 3000 ms.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this).build().show();
		} else {
			Runnable runnable = new SplashStartRunnable(this);
			this.handler.postDelayed(runnable, 3000);
		}
	}
}
