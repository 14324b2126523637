package com.brinetec.android.plugin.location;

import android.os.Looper;

/**
 * Requests network and GPS updates on a looper of its own thread, so that fresh fixes arrive while
 * LocationPollThread waits, and loops until that thread ends the looper.
 */
final class NetworkLocationTask implements Runnable {
	private final LocationHelper helper;

	NetworkLocationTask(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (helper) {
			helper.looper = Looper.myLooper();
			helper.notifyAll();
		}
		LocationHelper.requestUpdates(helper);
		Looper.loop();
	}
}
