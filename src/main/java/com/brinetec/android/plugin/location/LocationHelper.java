/*
 * Obtains a device position and publishes it both as a cookie for the configured server and as
 * saved preferences. The constructor looks up the LocationManager and creates the
 * CookieSyncManager. start() then launches a LocationPollThread and a separate thread running a
 * NetworkLocationTask. The static helpers each take a helper instance and work on its
 * package-private fields (listeners, looper, attempts, cancelled), which these other threads can
 * read and write. A successful read of the last known position is kept in the static lastLocation,
 * so it is shared by every instance.
 */
package com.brinetec.android.plugin.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.location.LocationListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brinetec.android.plugin.util.PreferenceUtil;

/**
 * 定位辅助类。
 * 
 * @see #start()
 */
public final class LocationHelper {
	private Context context;

	public LocationHelper(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// saveLocationCookie syncs through CookieSyncManager, which must be created first.
		CookieSyncManager.createInstance(context);
	}

	/**
	 * 保存接收的 location cookie
	 * 
	 * @param cookie
	 *            值
	 */
	public static void saveLocationCookie(String cookie) {
		// Cookies are switched on before writing, and the cookie is set under the name
		// PPI_location for the configured server URL.
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		cm.setCookie(ConfigHelper.getServerUrl(), "PPI_location=" + cookie);
		// sync pushes the new cookie to storage through the CookieSyncManager created in the
		// constructor.
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Stays null until readLastKnownLocation stores a position.
	 */
	private static LocationFix lastLocation;

	/** 上次获取的定位位置 */
	public static LocationFix getLastLocation() {
		return lastLocation;
	}

	LocationManager locationManager;
	/**
	 * 供异步线程调用，记录 GPS 监听器。
	 */
	LocationListener gpsListener;
	/**
	 * 供异步线程调用，记录 网络 监听器。
	 */
	LocationListener networkListener;
	/**
	 * 供异步线程调用，记录 线程随附的 Looper。
	 */
	Looper looper;
	/**
	 * 供异步线程调用，记录当前进行的尝试次数。
	 */
	int attempts;
	/**
	 * 供异步线程调用，记录是否已取消定位。
	 */
	boolean cancelled;

	/** 注销 GPS 与网络监听器 */
	static void removeListeners(LocationHelper helper) {
		// Each listener is cleared after removal, so a second call does nothing.
		if (helper.gpsListener != null) {
			helper.locationManager.removeUpdates(helper.gpsListener);
			helper.gpsListener = null;
		}
		if (helper.networkListener != null) {
			helper.locationManager.removeUpdates(helper.networkListener);
			helper.networkListener = null;
		}
	}

	final void saveLocation(LocationFix loc) {
		// Coordinates are stored as decimal strings through string concatenation, so a latitude of
		// 31.2 is saved as "31.2".
		PreferenceUtil.saveString(context, ConfigHelper.getPreferenceName(),
				"brinetecLat", loc.latitude+"");
		PreferenceUtil.saveString(context, ConfigHelper.getPreferenceName(),
				"brinetecLon", loc.longitude+"");
	}

	static void cancel(LocationHelper helper) {
		// Only readLastKnownLocation checks this flag, just before it stores a result; setting it
		// does not stop the polling loop.
		helper.cancelled = true;
	}

	/** 在可用的网络与 GPS 提供者上注册定位监听 */
	static void requestUpdates(LocationHelper helper) {
		// The interval is in milliseconds and defaults to 1000. A "LbsTime" value of "5000" gives
		// 5-second updates, while a missing or non-numeric value keeps 1000.
		int interval = 1000;
		try {
			interval = Integer.parseInt(ConfigHelper.getValue("LbsTime"));
		} catch (Exception e) {
			// 配置无效时保持默认间隔
		}
		// Each enabled provider gets its own listener, with a 1-metre minimum distance, and its
		// callbacks run on helper.looper.
		if (helper.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			helper.networkListener = new LocationUpdateListener(helper);
			helper.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					interval, 1.0F, helper.networkListener, helper.looper);
		}
		if (helper.isGpsEnabled()) {
			helper.gpsListener = new LocationUpdateListener(helper);
			helper.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					interval, 1.0F, helper.gpsListener, helper.looper);
		}
	}

	final boolean isGpsEnabled() {
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** 反复读取最近一次已知位置，取得后写入 cookie 并保存 */
	static void readLastKnownLocation(LocationHelper helper) {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String bestProvider = helper.locationManager.getBestProvider(criteria, true);
		// GPS is used whenever it is enabled or no enabled provider matches the criteria, so the
		// best-provider choice applies only when GPS is off.
		if (bestProvider == null || helper.isGpsEnabled()) {
			bestProvider = LocationManager.GPS_PROVIDER;
		}
		Location location = null;
		// attempts is never reset, so the 1000-read cap covers every call on this helper. With a
		// 10 ms sleep per read, polling lasts roughly 10 s at most; an interrupt is printed and
		// polling continues.
		while (location == null && helper.attempts < 1000) {
			location = helper.locationManager.getLastKnownLocation(bestProvider);
			helper.attempts++;
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A position that arrives after cancellation is discarded.
		if (location != null && !helper.cancelled) {
			lastLocation = new LocationFix();
			lastLocation.longitude = location.getLongitude();
			lastLocation.latitude = location.getLatitude();
			// The cookie text puts longitude first: "lon,lat" is encoded before it is stored.
			saveLocationCookie(ConfigHelper.encode(lastLocation.longitude + "," + lastLocation.latitude));
			helper.saveLocation(lastLocation);
		}
	}

	/** 启动定位 */
	public final void start() {
		// The worker is kept in a field, and both threads run at the same time.
		worker = new LocationPollThread(this);
		worker.start();
		new Thread(new NetworkLocationTask(this)).start();
	}

	/**
	 * 记录 LocationPollThread。
	 */
	private Thread worker;
}
