package com.velvalia.main;

import android.content.Context;
import android.widget.Toast;

public class TipUtil {
	/*!
	* \fn void showToast(Context context, String message)
	* \brief show toast
	*/
	public static void showToast(Context context, String message){
		// Short-duration toast; must be called on a thread with a Looper, normally the UI thread.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
