package com.brinetec.android.plugin.location;

import android.os.Handler;
import android.os.Looper;

/**
 * Polls the last known location. When that ends, updates are no longer wanted: the listeners are
 * removed and the network task's looper is ended, both on that looper's thread.
 */
final class LocationPollThread extends Thread {
	private final LocationHelper helper;

	LocationPollThread(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		LocationHelper.readLastKnownLocation(helper);
		Looper looper;
		// The network task may not have prepared its looper yet.
		synchronized (helper) {
			while (helper.looper == null) {
				try {
					helper.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			looper = helper.looper;
		}
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				LocationHelper.removeListeners(helper);
				Looper.myLooper().quit();
			}
		});
	}
}
