package com.zenrelin.wizard;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.ui.CircleView;

/**
 * Final setup screen. The only way forward is the Next button.
 */
public class CloudSetupCompleteActivity extends Activity {
	
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.actionbar_sc_title, null);
		ImageButton imgBtnBack = (ImageButton) actionBarLayout.findViewById(R.id.imgBtnBack);
		// INVISIBLE keeps the button's space, so the title stays where it is on other screens.
		imgBtnBack.setVisibility(View.INVISIBLE);
		TextView textTitle = (TextView) actionBarLayout.findViewById(R.id.textTitle);
		textTitle.setText(R.string.sc_title_sensor);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(actionBarLayout, layout);
		actionBar.setDisplayShowCustomEnabled(true);
	}
	
	private void setupViews() {
		Button btnNext = (Button)findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new OpenMainActivityClickListener(this));
		
		CircleView circleView = (CircleView)findViewById(R.id.circleView);
		// Opaque light grey, shown behind the ring.
		circleView.setBackgroundColor(0xffdbdbdb);
        circleView.setColor(getResources().getColor(R.color.circle_view));
        // 0x3c is 60.
        circleView.setStrokeWidth(0x3c);
        // 360 is a full turn, drawn as a complete ring.
        circleView.setAngle(360);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_cloud_setup_complete);
		setupActionBar();
		setupViews();
	}

	@Override
	public void  onBackPressed() {
		return;
	}

}
