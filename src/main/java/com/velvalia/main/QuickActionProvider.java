/*
 * Supplies extra quick-action menu items and their web addresses, but only for one specific
 * application package. getExtraItems builds six items with ids 1 to 6, and getItemUri turns a
 * chosen id back into a Uri through the itemStr table. For any other package, getExtraItems
 * returns null and getItemUri parses an empty name.
 */
package com.velvalia.main;

import android.content.Context;
import android.net.Uri;

import popup.ActionItem;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.DebugName;

import java.util.ArrayList;
import java.util.List;

public class QuickActionProvider {

	/**
	 * Taken from the application singleton, so it outlives any activity.
	 */
	private Context context = null;

	public QuickActionProvider() {
		context = MainApplication.getInstance();
	}

	public Object getExtraItems() {

		List<ActionItem> actionItems = null;
		DebugName.Debug(DebugName.QUICK_ACTION, "getExtraItems", "QuickActionExtraItem", "package name = " + context.getPackageName());
		if (context.getPackageName().equals("com.abus.app2camplus.gcm")) {
			actionItems = new ArrayList<>();
			// Item ids run from 1 to 6 in the same order as itemStr, so id n pairs with
			// itemStr[n-1].
			ActionItem action1 = new ActionItem(1, context.getString(R.string.manual_tvac19000), context.getDrawable(R.drawable.menu_about));
			ActionItem action2 = new ActionItem(2, context.getString(R.string.manual_tvac19100), context.getDrawable(R.drawable.menu_about));
			ActionItem action3 = new ActionItem(3, context.getString(R.string.manual_PPIC32020), context.getDrawable(R.drawable.menu_about));
			ActionItem action4 = new ActionItem(4, context.getString(R.string.manual_PPIC32520), context.getDrawable(R.drawable.menu_about));
			ActionItem action5 = new ActionItem(5, context.getString(R.string.manual_PPIC34520), context.getDrawable(R.drawable.menu_about));
			ActionItem action6 = new ActionItem(6, context.getString(R.string.manual_PPIC90000), context.getDrawable(R.drawable.menu_about));
			actionItems.add(action1);
			actionItems.add(action2);
			actionItems.add(action3);
			actionItems.add(action4);
			actionItems.add(action5);
			actionItems.add(action6);
		}
		return actionItems;
	}

	/**
	 * actionId must be 1 to 6; any other value indexes outside itemStr and throws before the
	 * package check matters.
	 */
	public Uri getItemUri(int actionId) {

		String[] itemStr = {
				"MENU_ID_MANUAL_19000",
				"MENU_ID_MANUAL_19100",
				"MENU_ID_MANUAL_PPIC32020",
				"MENU_ID_MANUAL_PPIC32520",
				"MENU_ID_MANUAL_PPIC34520",
				"MENU_ID_MANUAL_PPIC90000"
		};

		String name = "";
		if (context.getPackageName().equals("com.abus.app2camplus.gcm")) {
			int manualId;
			// Each name maps to a manualId that selects one address, e.g. actionId 3 gives
			// itemStr[2], then manualId 2, then the third address.
			switch (itemStr[actionId-1]) {
				case "MENU_ID_MANUAL_19000":
					manualId = 1;
					break;
				case "MENU_ID_MANUAL_19100":
					manualId = 0;
					break;
				case "MENU_ID_MANUAL_PPIC32020":
					manualId = 2;
					break;
				case "MENU_ID_MANUAL_PPIC32520":
					manualId = 3;
					break;
				case "MENU_ID_MANUAL_PPIC34520":
					manualId = 4;
					break;
				case "MENU_ID_MANUAL_PPIC90000":
					manualId = 5;
					break;
				default:
					manualId = -1;
					break;
			}
			if (manualId == 0) { // TVAC19100
				name = "http://www.vendor.example/product/TVAC19000A";
			} else if (manualId == 1) {
				name = "http://www.vendor.example/product/TVAC19100A";
			} else if (manualId == 2) { // PPIC32020
				name = "http://www.vendor.example/product/PPIC32020";
			} else if (manualId == 3) { // PPIC32520
				name = "http://www.vendor.example/product/PPIC32520";
			} else if (manualId == 4) { // PPIC34520
				name = "http://www.vendor.example/product/PPIC34520";
			} else if (manualId == 5) { // PPIC90000
				name = "https://www.vendor.example/ger/Sicherheit-Zuhause/Videoueberwachung/Ueberwachungskameras/WLAN-Netzwerkkameras/WLAN-Aussenkameras/WLAN-Akku-Cam-mit-Basisstation";
			}
		}
		Uri uri = Uri.parse(name);
		// The log prints the zero-based index, so actionId 3 logs as 2.
		DebugName.Debug(DebugName.QUICK_ACTION, "getItemUri", "QuickActionExtraItem", "actionId = " + (actionId-1) + " Item: " + itemStr[actionId-1]);
		return uri;
	}
}
