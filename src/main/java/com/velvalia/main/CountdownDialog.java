/*
 * Shows a wait message with a countdown in seconds and dismisses itself when the count reaches
 * zero. The constructor posts the first tick to a Handler. Each run() takes one second off the
 * count, posts itself again and redraws the text. onStop removes any pending tick and then calls
 * the subclass's onCountdownFinished, so the subclass callback runs whenever the dialog stops,
 * whether it timed out or was closed early.
 */
package com.velvalia.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

public abstract class CountdownDialog extends AlertDialog implements Runnable {
	private int tickIntervalMs = 1000;
	protected TextView tipView;
	protected int remainingSeconds = 30;
	protected int messageResId = 0;
	/**
	 * A Handler created with no arguments binds to the Looper of the thread that creates it, so
	 * the dialog has to be built on a thread with a Looper, normally the UI thread.
	 */
	TickHandler handler = new TickHandler();
	private Context context;

	public CountdownDialog(Context context, int countdownSeconds, int messageId) {
		super(context);

		this.context = context;
		remainingSeconds = countdownSeconds;
		messageResId = messageId;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dlg_wait, null);
		setView(layout);
		tipView = (TextView) layout.findViewById(R.id.text_tip);
		scheduleTick(tickIntervalMs);
		
		// Update text
		String text = String.format(String.format("%s\n%s", 
				context.getText(messageResId).toString(), context.getText(R.string.tips_wait_time).toString()), Integer.valueOf(remainingSeconds));
		tipView.setText(text);
	}

	@Override
	protected void onStop() {
		cancelTick();
		// The callback runs after the pending ticks are removed, so no tick can change the text
		// after it.
		onCountdownFinished();
		super.onStop();
	}

	@Override
	public void run() {
		// For example, starting from 30 the count falls to 1 after 29 ticks. The 30th tick brings
		// it to 0 and dismisses the dialog, which is about 30 seconds after construction.
		remainingSeconds--;
		if (remainingSeconds <= 0) {
			this.dismiss();
			return;
		}

		handler.postDelayed(this, tickIntervalMs);
		
		String text = String.format(String.format("%s\n%s", 
				context.getText(messageResId).toString(), context.getText(R.string.tips_wait_time).toString()), Integer.valueOf(remainingSeconds));
		tipView.setText(text);
	}

	protected void cancelTick() {
		remainingSeconds = 100;
		// removeCallbacks drops every pending post of this runnable, so no further tick runs after
		// a cancel.
		handler.removeCallbacks(this);
	}

	protected void scheduleTick(int milliseconds) {
		tickIntervalMs = milliseconds;
		handler.postDelayed(this, milliseconds);
	}

	public abstract void onCountdownFinished();

	class TickHandler extends Handler {
	}

}
