/*
 * Shows the known sensors from FragmentActivitySensorSetup.sensorList as a list with an add
 * button, and forwards taps to the host activity. onCreateView inflates the layout and hides the
 * title and list. onActivityCreated shows them again when the list is non-empty, then installs the
 * adapter and the item-click listener. onAttach casts the host to FragmentActivitySensorSetup and
 * keeps it as the SensorActionListener. The adapter reads the shared list directly, drawing an
 * icon for each sensor type and alarm state and hiding the rows of disabled sensors.
 */
package com.velvalia.sensor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.p2p.device.extend.DebugName;
import com.lorsatec.sdk.p2p.device.extend.SensorInfo;

import java.util.List;

public class SensorListFragment extends Fragment {
    /**
     * Assigned in onAttach; the add-button and row-tap listeners call onAction on it.
     */
    SensorActionListener listener = null;
    private ImageView addSensorButton;
    private ListView sensorList;
    private SensorListAdapter adapter;
    private LinearLayout titleLayout;
    private LinearLayout listLayout;
    
    /**
     * Refers to the same list object as the static sensorList, taken when the fragment is
     * constructed. Changes made to that list show up here, but assigning a new list to the static
     * field later does not.
     */
    private List<SensorInfo> sensors = FragmentActivitySensorSetup.sensorList;
    
    /**
     * Both listeners hold this fragment and read its listener field only when a click arrives,
     * after onAttach has set it.
     */
    View.OnClickListener addSensorListener = new AddSensorClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new SensorItemClickListener(this);

    @Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// onCreateView has already hidden both layouts and runs before this method, so they stay
		// hidden when no sensors are known.
		if( this.sensors.size() > 0 ){
	        this.titleLayout.setVisibility(View.VISIBLE);
	        this.listLayout.setVisibility(View.VISIBLE);
		}

    	DebugName.Debug(DebugName.SENSOR_QUANT,"onActivityCreated",
    				"FragmentSensorList");

    	// The adapter is attached here rather than in onCreateView; it wraps the live sensors
    	// list.
    	this.adapter = new SensorListAdapter(getActivity());            
		sensorList.setOnItemClickListener(itemClickListener);
		sensorList.setAdapter(adapter);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.setting_sensor_devices_list, container, false);
	     addSensorButton = (ImageView) view.findViewById(R.id.ivAddSensor);
	     sensorList = (ListView) view.findViewById(R.id.list_sensor);
	     titleLayout = (LinearLayout) view.findViewById(R.id.llSensorTitle);
	     listLayout = (LinearLayout) view.findViewById(R.id.llSensorList);
	     
	     this.titleLayout.setVisibility(View.GONE);
	     this.listLayout.setVisibility(View.GONE);
	     
	     addSensorButton.setOnClickListener(addSensorListener);

	    return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a FragmentActivitySensorSetup.
        this.listener = ((FragmentActivitySensorSetup)activity);
	}
	
	public  class SensorListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		public SensorListAdapter( Context con ){
			this.inflater = LayoutInflater.from(con);
		}

		@Override
		public int getCount() {
			return sensors.size();
		}

		@Override
		public Object getItem(int position) {
			return sensors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// With no sensors, no position is clickable; otherwise BaseAdapter's default applies.
			if(sensors.size()==0)
				return false;
			else
				return super.isEnabled(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SensorInfo sensor = (SensorInfo)this.getItem(position);
			ViewHolder viewHolder;
			
			// View holder pattern: a newly inflated row caches its icon and name views in the tag,
			// and recycled rows reuse them.
			if( convertView == null ){
				convertView = inflater.inflate(R.layout.sensor_list, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.sensor_icon);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.sensor_name);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
	    	DebugName.Debug(DebugName.SENSOR_INFO,"getView",
	    				"FragmentSensorList","position="+position + " mType=" + Integer.toHexString(sensor.mType));
			// The icon is chosen by mType. An mAlarm of 0 selects the 03 drawable and any other
			// value selects the 04 drawable, except that type 25 uses its 03 drawable in both
			// cases. A type not listed sets no icon, so the row keeps the image it was inflated
			// with or the one it was last bound to.
			if( sensor.mType == 16 ){
		    	viewHolder.icon.setImageDrawable(
		    			(sensor.mAlarm==0)?getResources().getDrawable(R.drawable.img_mag03_sensorsetup):
		    							 	getResources().getDrawable(R.drawable.img_mag04_sensorsetup));
			}
			else if( sensor.mType == 17 ){
		    	viewHolder.icon.setImageDrawable(
		    			(sensor.mAlarm==0)?getResources().getDrawable(R.drawable.img_pir03_sensorsetup):
		    								getResources().getDrawable(R.drawable.img_pir04_sensorsetup));
			}
			else if( sensor.mType == 38) {
		    	viewHolder.icon.setImageDrawable(
		    			(sensor.mAlarm==0)?getResources().getDrawable(R.drawable.img_power_switch03_sensorsetup):
		    				getResources().getDrawable(R.drawable.img_power_switch04_sensorsetup));
			} else if( sensor.mType == 37) {
		    	viewHolder.icon.setImageDrawable(
		    			(sensor.mAlarm==0)?getResources().getDrawable(R.drawable.img_indoor_siren03_sensorsetup):
		    				getResources().getDrawable(R.drawable.img_indoor_siren04_sensorsetup));
			}
			else if ( sensor.mType == 55 ) {
			    	viewHolder.icon.setImageDrawable(
			    			(sensor.mAlarm==0)?getResources().getDrawable(R.drawable.img_smork_detect03_sensorsetup):
			    				getResources().getDrawable(R.drawable.img_smork_detect04_sensorsetup));
			}
			else if ( sensor.mType == 22 ) {
			    	viewHolder.icon.setImageDrawable(
			    			(sensor.mAlarm==0)?getResources().getDrawable(R.drawable.img_remoter03_sensorsetup):
		    				getResources().getDrawable(R.drawable.img_remoter04_sensorsetup));
			}
			else if ( sensor.mType == 21 ) {
			    	viewHolder.icon.setImageDrawable(
			    			(sensor.mAlarm==0)?getResources().getDrawable(R.drawable.img_button03_sensorsetup):
		    				getResources().getDrawable(R.drawable.img_button04_sensorsetup));
			}
			else if ( sensor.mType == 25 ) {
		    	viewHolder.icon.setImageDrawable(
		    			(sensor.mAlarm==0)?getResources().getDrawable(R.drawable.img_tag03_sensorsetup):
		    				getResources().getDrawable(R.drawable.img_tag03_sensorsetup));
			}
			else if ( sensor.mType == 40 ) {
		    	viewHolder.icon.setImageDrawable(
		    			(sensor.mAlarm==0)?getResources().getDrawable(R.drawable.img_chime03_sensorsetup):
		    				getResources().getDrawable(R.drawable.img_chime04_sensorsetup));
			}

			viewHolder.nameView.setText(sensor.mSensorName);
			// A disabled sensor (mEnable 0) still takes a position in the list, but its row is set
			// to GONE. Visibility is set in both cases because a recycled row may carry the
			// previous setting.
			if( sensor.mEnable == 0 ){
				convertView.setVisibility(View.GONE);
			}
			else{
				convertView.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
		/**
		 * Holds the two child views, looked up once for each inflated row.
		 */
		private final class ViewHolder{
			public ImageView icon;
			public TextView nameView;
		}
	}
}
