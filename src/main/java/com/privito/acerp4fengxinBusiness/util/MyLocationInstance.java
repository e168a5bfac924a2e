/*
 * Wraps the Baidu LocationClient in a process-wide instance, which initInstance must create before
 * getInstance is used. One listener is registered on the client at construction. It dismisses the
 * wait dialog shown by the most recent requestLocation, then forwards each result to the
 * MyLocationListener that request stored. The request overloads fill in default options and end in
 * the option-based one, which starts the client or asks it for a fresh fix; stopLocation ends the
 * updates.
 */
package com.privito.acerp4fengxinBusiness.util;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.dialog.MyWaitDialog;

public class MyLocationInstance {
	/**
	 * 定位实例对象
	 */
	private static MyLocationInstance instance;

	/**
	 * 定位工具对象
	 */
	private LocationClient mLocationClient;

	/**
	 * 定位结果监听
	 */
	private MyLocationListener listener;

	/**
	 * 定位时等待数据
	 */
	private MyWaitDialog dialog;

	/**
	 * 构造方法
	 */
	private MyLocationInstance(Context context) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// A null result, or a coordinate equal to Double.MIN_VALUE, is reported through
				// the failure callback instead of as a position.
				if (location == null) {
					listener.onFaultReceiveLocation(null);
				} else {
					if (listener != null) {
						double longitude = location.getLongitude();
						double latitude = location.getLatitude();
						if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
							listener.onFaultReceiveLocation(location);
						} else {
							listener.onReceiveLocation(longitude, latitude, location);
						}
					}
				}
			}

			@Override
			public void onReceivePoi(BDLocation arg0) {

			}
		});
	}

	/**
	 * 初始化地图服务
	 */
	public static void initInstance(Context context) {
		// Each call builds a new client and replaces the stored instance.
		instance = new MyLocationInstance(context);
	}

	/**
	 * 获取实例对象
	 */
	public static MyLocationInstance getInstance() {
		if (instance == null) {
			throw new RuntimeException("Not Intance MyLocation");
		}
		return instance;
	}

	/**
	 * 请求定位
	 * @param activity 当前页面
	 * @param listener 定位监听处理
	 */
	public synchronized void requestLocation(Activity activity, MyLocationListener listener) {
		// Defaults to a single fix.
		requestLocation(activity, listener, true);
	}

	/**
	 * 请求定位
	 * @param activity 当前页面
	 * @param listener 定位监听处理
	 * @param onceModel true只定位一次，false每5秒定位一次
	 */
	public synchronized void requestLocation(Activity activity, MyLocationListener listener, boolean onceModel) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		// The scan span is set only in repeating mode, giving a fix every 5000 ms; once mode
		// leaves the client's default.
		if (!onceModel) {
			option.setScanSpan(5000);
		}
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		requestLocation(activity, listener, option);
	}

	/**
	 * 请求定位
	 * @param activity 当前页面
	 * @param listener 定位监听处理
	 * @param option 定位参数
	 */
	public synchronized void requestLocation(Activity activity, MyLocationListener listener, LocationClientOption option) {
		mLocationClient.setLocOption(option);
		this.listener = listener;
		// The first request starts the client; later ones ask the running client for another
		// result using the new options.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		} else {
			mLocationClient.requestLocation();
		}
		// Each call shows a new dialog; an earlier one still held in the field is dismissed first.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new MyWaitDialog(activity);
		dialog.setMessage(activity.getString(R.string.application_message_location_ing));
		dialog.show();
	}

	/**
	 * 停止定位服务
	 */
	public synchronized void stopLocation(){
		// A client that was never started is left alone. The stored listener and dialog remain set
		// after stopping.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	/**
	 * 定位监听接口
	 */
	public static interface MyLocationListener {
		/**
		 * 定位成功后回调
		 * @param longitude 经度
		 * @param latitude  纬度
		 * @param location  定位对象
		 */
		public void onReceiveLocation(double longitude, double latitude, BDLocation location);

		/**
		 * 定位失败回调
		 * @param location 定位对象(可能为null)
         */
		public void onFaultReceiveLocation(BDLocation location);
	}
}
