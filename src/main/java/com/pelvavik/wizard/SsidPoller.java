/*
 * The loop runs LanSearcher.searchLan, hands each non-empty list to the callback, then sleeps
 * intervalMS. It repeats until stopped or interrupted, then calls onSearchStopped once on this
 * thread. Set the callback and parameters before start(), since those fields are not volatile.
 */
package com.pelvavik.wizard;

import com.lorsatec.sdk.p2p.device.extend.SearchLAN_Result;

import java.util.LinkedList;

/** Repeats a LAN search on its own thread until stopped, reporting each non-empty result. */
public class SsidPoller extends Thread {

	public interface Callback {
		void onSearchStopped();

		void onResultsFound(LinkedList<SearchLAN_Result> results);
	}

	private Callback callback;
	private int searchTimes;
	private int backgroundMS;
	private int intervalMS;
	/**
	 * Volatile so that a stop requested from another thread is seen by the loop.
	 */
	private volatile boolean stopped = false;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setSearchParams(int searchTimes, int backgroundMS, int intervalMS) {
		this.searchTimes = searchTimes;
		this.backgroundMS = backgroundMS;
		this.intervalMS = intervalMS;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void stop(boolean interrupt) {
		stopped = true;
		if (interrupt) {
			// Wakes a sleeping loop so it ends without waiting out intervalMS.
			interrupt();
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			LinkedList<SearchLAN_Result> results = LanSearcher.searchLan(searchTimes, backgroundMS);
			// Checks stopped again so that no results are reported after a stop requested during a
			// search.
			if (!stopped && !results.isEmpty() && callback != null) {
				callback.onResultsFound(results);
			}
			try {
				if (!stopped) {
					Thread.sleep(intervalMS);
				}
			} catch (InterruptedException e) {
				// An interrupt during the sleep ends the loop, and onSearchStopped still runs.
				break;
			}
		}
		if (callback != null) {
			callback.onSearchStopped();
		}
	}
}
