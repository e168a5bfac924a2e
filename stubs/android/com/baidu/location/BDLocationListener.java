package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocationListener (old API with onReceivePoi).
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
