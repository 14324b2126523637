/*
 * Runs LocationHelper against Robolectric's location manager and checks what one locating round
 * leaves behind: the last fix, the cookie for the configured server, the two preference entries,
 * and no remaining listeners. The helper works on its own threads, so each test starts it, waits
 * with a polling deadline until the network task's looper has ended, and only then asserts.
 */
package com.brinetec.android.plugin.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final LocationManager locationManager = context.getSystemService(LocationManager.class);

	/**
	 * Polls every 5 ms and fails the test once 30000 ms have passed, because the helper's threads
	 * cannot be joined from here.
	 */
	private static void await(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			Thread.sleep(5);
		}
	}

	/** Locating ends when the poll has removed the listeners and ended the network task's looper. */
	private static void awaitEnd(LocationHelper helper) throws InterruptedException {
		// The looper is published before its thread loops, so a non-null looper whose thread is
		// dead means the quit posted by the poll has run and loop() returned.
		await("the looper to end", () -> helper.looper != null && !helper.looper.getThread().isAlive());
		assertNull(helper.gpsListener);
		assertNull(helper.networkListener);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(ConfigHelper.getPreferenceName(), Context.MODE_PRIVATE);
	}

	@Test
	public void startSavesTheFixThatArrivesWhileItPolls() throws Exception {
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		LocationHelper helper = new LocationHelper(context);
		helper.start();
		// The simulated fix must come only after both listeners are registered, or no listener
		// receives it.
		await("network and GPS updates", () -> helper.networkListener != null && helper.gpsListener != null);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(139.25);
		fix.setLatitude(35.5);
		shadowOf(locationManager).simulateLocation(fix);
		awaitEnd(helper);

		assertEquals(139.25, LocationHelper.getLastLocation().longitude, 0);
		assertEquals(35.5, LocationHelper.getLastLocation().latitude, 0);
		// Longitude comes before latitude in the cookie, and the comma between them is URL-encoded
		// as %2C.
		assertEquals("PPI_location=139.25%2C35.5", CookieManager.getInstance().getCookie(ConfigHelper.getServerUrl()));
		assertEquals("35.5", prefs().getString("brinetecLat", null));
		assertEquals("139.25", prefs().getString("brinetecLon", null));
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void noFixSavesNothing() throws Exception {
		// With no simulated fix, nothing new is stored, so the last location must still be this
		// very object afterwards.
		LocationFix before = LocationHelper.getLastLocation();
		LocationHelper helper = new LocationHelper(context);
		helper.start();
		awaitEnd(helper);

		assertSame(before, LocationHelper.getLastLocation());
		assertFalse(prefs().contains("brinetecLat"));
		assertFalse(prefs().contains("brinetecLon"));
	}

	@Test
	public void locationCookieIsSetForTheServer() {
		new LocationHelper(context);
		// The value is passed already encoded and must appear unchanged after the PPI_location=
		// prefix.
		LocationHelper.saveLocationCookie("121.5%2C31.25");
		assertEquals("PPI_location=121.5%2C31.25", CookieManager.getInstance().getCookie(ConfigHelper.getServerUrl()));
	}
}
