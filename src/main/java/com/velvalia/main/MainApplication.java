/*
 * Application subclass that keeps a static reference to itself and stores all settings as strings
 * in the private "omg_preference" SharedPreferences file. On first start, onCreate writes default
 * values for the push notification switch ("value_on") and the hardware decode switch
 * ("value_off"). After that, getPreference reads those values and setPreference2 changes them.
 * When debug is on, it also registers a callback that logs every activity lifecycle event.
 */
package com.velvalia.main;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

/**
 * General functions available for activities.
 * 
 * */
public class MainApplication extends Application
{
	private String tag = MainApplication.class.getSimpleName();
	/**
	 * Turns on both the log lines in this class and the registration of the lifecycle logger.
	 */
	private boolean debug = true;
	/**
	 * Stays null until onCreate runs, so getInstance returns null before then.
	 */
	private static MainApplication instance;
	private ActivityLifecycleLogger lifecycleCallbacks = null;

	@Override
	public void onCreate()
	{
		super.onCreate();

		if (debug) Log.d(tag, "onCreate(): ");

		if (debug) 
		{
			/**
			 * Register a callback that logs the life cycle of every activity
			 *  */
			this.lifecycleCallbacks = new ActivityLifecycleLogger();
			this.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
		}

		// Set after the lifecycle logger is registered but before the default preferences are
		// written.
		instance = this;

		/**
		 * initialize push notification switch upon first-time starting app
		 */
		if (this.getPreference("key_gcm_notification_switch") == null) 
		{
			// A null result means the key has never been written, so the default is stored only on
			// the first start. commit writes synchronously, so the debug read right after it
			// already sees the new value.
			SharedPreferences sharedPrefs = getSharedPreferences("omg_preference", MODE_PRIVATE);
			sharedPrefs.edit().putString("key_gcm_notification_switch", "value_on").commit();

			if (debug) Log.d(tag, "onCreate(): KEY_FUNC_GCM_NOTIFICATION_SWITCH=" + this.getPreference("key_gcm_notification_switch"));
		}

		/**
		 * Initialize hardware decode switch
		 */
		if (this.getPreference("key_liveview_hw_decode_switch") == null) 
		{
			// Same first-start pattern as above, but hardware decoding defaults to "value_off".
			SharedPreferences sharedPrefs = getSharedPreferences("omg_preference", MODE_PRIVATE);
			sharedPrefs.edit().putString("key_liveview_hw_decode_switch", "value_off").commit();

			if (debug) 	Log.d(tag, "onCreate(): KEY_FUNC_LIVEVIEW_HW_DECODE_SWITCH=" +  this.getPreference("key_liveview_hw_decode_switch"));
		}
	}

	/**
	 * Only the exact string "value_on" counts as true. A missing key or any other value gives
	 * false.
	 */
	private boolean getBooleanPreference(String key)
	{
		String strPref = this.getPreference(key);
		return (strPref != null) ? strPref.equals("value_on") : false;
	}

	/**
	 * whether hardware decoding is switched on for live view
	 */
	public boolean isHwDecodeEnabled()
	{
		return this.getBooleanPreference("key_liveview_hw_decode_switch");
	}

	/**
	 * Returns null when the key is absent. onCreate relies on this to detect a first start.
	 */
	public String getPreference(String key) { 
		SharedPreferences sharedPrefs = getSharedPreferences("omg_preference", MODE_PRIVATE);
		return sharedPrefs.getString(key, null);
	}

	public static MainApplication getInstance() { 
		return instance; 
	}

	/* save preference of app */
	public boolean setPreference2(String key, String value)
	{
		boolean isSuccessful;

		// Null or zero-length keys and values are rejected with false before the preferences file
		// is touched, so an empty string can never be stored through this method.
		if (key == null || value == null || key.length() == 0 || value.length() == 0)
		{
			Log.w(tag, "setPreference(): Empty field of key or value!");
			return false;
		}

		SharedPreferences sharedPrefs = getSharedPreferences("omg_preference", MODE_PRIVATE);
		// commit returns whether the write reached storage. That result is the method's return
		// value.
		isSuccessful = sharedPrefs.edit().putString(key, value).commit();

		if (debug) 
		{	
			String outcome = (isSuccessful) ? "successfully!" : "abortively!";
			Log.d(tag, "setPreference(" + key + ")=" + value + " " + outcome);
		}

		return isSuccessful;
	}

	/**
	 * This class is used to log every activity life cycle call back of the app 
	 * Please refer to {@link MainApplication#onCreate() onCreate()}.
	 */
	private class ActivityLifecycleLogger implements ActivityLifecycleCallbacks
	{
		/**
		 * Each callback logs only while debug is true and only runs if the logger was registered
		 * in onCreate.
		 */
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstance)
		{
			if (debug) Log.d(tag, "onActivityCreated(): " + activity.getClass().getSimpleName() + ", bundle=" + savedInstance);
		}
		@Override
		public void onActivityDestroyed(Activity activity)
		{
			if (debug) Log.d(tag, "onActivityDestroyed(): " + activity.getClass().getSimpleName());
		}	
		@Override
		public void onActivityPaused(Activity activity)
		{
			if (debug) Log.d(tag, "onActivityPaused(): " + activity.getClass().getSimpleName());
		}	
		@Override
		public void onActivityResumed(Activity activity)
		{
			if (debug) Log.d(tag, "onActivityResumed(): " + activity.getClass().getSimpleName());
		}	
		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
		{
			if (debug) Log.d(tag, "onActivitySaveInstanceState(): " + activity.getClass().getSimpleName());
		}	
		@Override
		public void onActivityStarted(Activity activity)
		{
			if (debug) Log.d(tag, "onActivityStarted(): " + activity.getClass().getSimpleName());
		}	
		@Override
		public void onActivityStopped(Activity activity)
		{
			if (debug) Log.d(tag, "onActivityStopped(): " + activity.getClass().getSimpleName());
		}	
	}
}
