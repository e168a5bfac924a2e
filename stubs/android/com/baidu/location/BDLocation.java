package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation: one location result. With no fix the
 * type is TypeCriteriaException and latitude/longitude are Double.MIN_VALUE, as with the SDK.
 */
public class BDLocation {
	/**
	 * GPS定位结果
	 */
	public static final int TypeGpsLocation = 61;

	/**
	 * 无法定位
	 */
	public static final int TypeCriteriaException = 62;

	private int locType;
	private double latitude;
	private double longitude;
	private String addrStr;

	BDLocation(int locType, double latitude, double longitude, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
