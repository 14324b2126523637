/*
 * Latitude and longitude of one fix, as LocationHelper.getLastLocation returns them.
 */
package com.brinetec.android.plugin.location;

/** 一次定位得到的经纬度。 */
public final class LocationFix {
	public double latitude;
	public double longitude;
}
