package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient: a device stand-in whose position
 * is the Java system property "baidu.location" = "lat,lng". Without it every result has no fix. start() and requestLocation() locate
 * on a worker thread and hand the result to the registered listeners on the main thread while the client
 * is started; with a scan span of 1000 ms or more the client locates again every span until stop().
 */
public class LocationClient {
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 定时定位
	 */
	private Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (started && option.scanSpan >= 1000) {
				locate();
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		if (option.scanSpan >= 1000) {
			mainHandler.post(scan);
		} else {
			locate();
		}
	}

	/**
	 * 请求一次定位: 0 when asked, 1 when the client is not started
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		locate();
		return 0;
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(scan);
	}

	private void locate() {
		new Thread() {
			@Override
			public void run() {
				final BDLocation location = readLocation();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							return;
						}
						for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 读取设定的位置 "lat,lng"
	 */
	private static BDLocation readLocation() {
		String setting = System.getProperty("baidu.location");
		if (setting != null) {
			String[] parts = setting.split(",");
			if (parts.length == 2) {
				return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
			}
		}
		return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE);
	}
}
