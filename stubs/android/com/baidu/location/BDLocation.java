package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation: one location result. With no fix
 * latitude and longitude are Double.MIN_VALUE.
 */
public class BDLocation {
	private double latitude;
	private double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
