/*
 * Runs a LAN device search behind a loading dialog and then lists the devices that were found in a
 * second dialog. search() shows the loading dialog, starts a LanSearchManager and, when results
 * arrive, moves to the UI thread to build the list dialog. Picking a row passes the
 * SearchLAN_Result to the listener and closes the dialog, and Again searches once more and refills
 * the same list in place. One dialog field holds whichever dialog is current, so dismissDialog
 * always closes the right one.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.LanSearchManager;
import com.lorsatec.sdk.p2p.device.extend.SearchLAN_Result;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LanSearchHelper {

	public interface OnDeviceSelectedListener {
		void onDeviceSelected(SearchLAN_Result device);
	}
	
	private CustomDialog dialog;
	private OnDeviceSelectedListener listener;
	/**
	 * This one list is refilled in place and is shared by reference with the adapter, so it must
	 * be changed only on the UI thread.
	 */
	private List<SearchLAN_Result> devices = new ArrayList<SearchLAN_Result>();
	private boolean filterEnabled = false;
	private Context appContext;
	private Activity activity;
	
	private class LanDeviceAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		/**
		 * The adapter holds a reference to the list it is given, not a copy.
		 */
		private List<SearchLAN_Result> devices;
		
		LanDeviceAdapter(LayoutInflater inflater, List<SearchLAN_Result> searchs) {
			this.inflater = inflater;
			setDevices(searchs);
		}

		public void setDevices(List<SearchLAN_Result> searchs) {
			this.devices = searchs;
		}
		
		@Override
		public int getCount() {
			return devices.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchLAN_Result search = getItem(position);
			DeviceViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only once
			// for each new row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_dev_result, null);
				holder = new DeviceViewHolder();
				holder.deviceIdView = (TextView) convertView.findViewById(R.id.did);
				convertView.setTag(holder);
			} else {
				holder = (DeviceViewHolder) convertView.getTag();
			}
			holder.deviceIdView.setText(search.getDevId());
			return convertView;
		}

		@Override
		public SearchLAN_Result getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public final class DeviceViewHolder {
			public TextView deviceIdView;
		}
		
	}
	
	/**
	 * The activity hosts the dialogs, while the application context is used for strings and
	 * inflating layouts.
	 */
	public LanSearchHelper(Activity activity) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
	}

    private void showLoadingDialog() {
    	// Any dialog that is already open is closed first, so repeated searches do not stack
    	// dialogs.
    	dismissDialog();
		
        dialog = new CustomDialog(activity);
        dialog.setMessage(appContext.getString(R.string.loading));
        dialog.show2();
    }
    
	private void updateDevices(LinkedList<SearchLAN_Result> searchList) {
		// The list is cleared before it is filled, so a repeated search replaces the old results
		// instead of adding to them.
		devices.clear();
		DidValidator helper = new DidValidator();
		for (int i=0; i<searchList.size(); i++) {
			String did = searchList.get(i).getDevId();
			if (filterEnabled) {
				// With filtering on, a device is kept when FlagHolder.enabled is true or
				// DidValidator accepts its ID. For example, with the flag off, an ID the validator
				// rejects is dropped. With filtering off, every result is kept.
				if (FlagHolder.enabled || helper.isSupportedDid(did)) {
					devices.add(searchList.get(i));
				}
			} else {
				devices.add(searchList.get(i));
			}
		}
	}

    public LanSearchHelper setListener(OnDeviceSelectedListener listener) {
    	this.listener = listener;
    	return this;
    }
    
	private void dismissDialog () {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so a stale dialog is never
		// reused.
		dialog = null;
	}
	
	public LanSearchHelper setFilterEnabled(boolean enabled) {
		filterEnabled = enabled;
		return this;
	}
	
	/**
	 * Returns the loading dialog; the results dialog replaces it later, on the UI thread.
	 */
	public CustomDialog search() {
		showLoadingDialog();
		
		LanSearchManager mgr = new LanSearchManager();
		mgr.setOnSearchListener(searchList -> {
			// Results are passed to runOnUiThread because showResults creates dialogs and views.
			activity.runOnUiThread(() -> showResults(searchList));
		});
		mgr.startSearch();
		return dialog;
	}
	
	private void showResults(LinkedList<SearchLAN_Result> searchList) {
		// Closes the loading dialog before the results dialog is built.
		dismissDialog();
		
		final View layout = View.inflate(appContext, R.layout.search_dev, null);
		ListView deviceListView = (ListView) layout.findViewById(R.id.lstSearchResult);
		CustomDialog devListDlg = new CustomDialog(activity);
		devListDlg.setTitle(appContext.getString(R.string.title_dlg_search));
		devListDlg.setCustomContent(layout);
		// The list dialog cannot be cancelled, so it closes only through a row pick or the Back
		// button.
		devListDlg.setCancelable(false);
		// Stored so that dismissDialog, called from a row pick or from Back, closes this dialog.
		dialog = devListDlg;
		
		updateDevices(searchList);
		
		LanDeviceAdapter deviceAdapter = new LanDeviceAdapter(devListDlg.getLayoutInflater(), devices);
		deviceListView.setAdapter(deviceAdapter);
		// arg2 is the position of the clicked row in the adapter.
		deviceListView.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
				SearchLAN_Result search = deviceAdapter.getItem(arg2);
				if (listener != null) {
					listener.onDeviceSelected(search);
				}
				// The listener is called before the dialog closes, and only when one was set.
				dismissDialog();
			}
		);
		
		// Again repeats the search without a loading dialog. The list is refilled, and the adapter
		// pointed at it and redrawn, on the UI thread, where the adapter reads it.
		devListDlg.setLeftButton(appContext.getString(R.string.btn_again), v -> {
			LanSearchManager mgr = new LanSearchManager();
			mgr.setOnSearchListener(searchList1 -> {
				activity.runOnUiThread(() -> {
					updateDevices(searchList1);
					deviceAdapter.setDevices(devices);
					deviceAdapter.notifyDataSetChanged();
				});
			});
			mgr.startSearch();
		}, false);
		devListDlg.setRightButton(appContext.getString(R.string.btn_back), v -> dismissDialog());
		devListDlg.show2();
	}
}
