package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption: the options of a
 * LocationClient. The stand-in uses the scan span (>= 1000 ms: report again every span); mode, coordinate
 * type, GPS, address and direction only tune the real device's positioning.
 */
public class LocationClientOption {
	int scanSpan;

	public void setLocationMode(LocationMode locationMode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	/**
	 * 定位模式
	 */
	public enum LocationMode {
		Hight_Accuracy
	}
}
