/*
 * Array adapter over strings that forces each row's text to opaque black, and keeps the setup
 * activity that creates it.
 */
package com.zenrelin.wizard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class BlackTextAdapter extends ArrayAdapter<String> {

	final NewSetupCameraActivity activity;

	BlackTextAdapter(NewSetupCameraActivity activity, Context context, int resource, List objects) {
		super(context, resource, objects);
		this.activity = activity;
	}

	/** 設定文字顏色 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// super.getView has already filled in the text, so only the colour changes. The row layout
		// must contain a TextView with id android.R.id.text1, as the platform's simple list item
		// layouts do.
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		textView.setTextColor(0xff000000);
		return view;
	}

}
