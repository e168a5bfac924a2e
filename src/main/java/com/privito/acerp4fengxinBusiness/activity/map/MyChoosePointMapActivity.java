/*
 * Lets the user pick a point by tapping a FrameLayout that is treated as a flat, linear window of
 * longitude and latitude. The window is centred on the incoming showPoint or, failing that, on a
 * location fix. Its width covers SPAN degrees of longitude, and its height covers a latitude span
 * scaled by the view's aspect ratio. A tap converts pixels to coordinates, and choosePoint rounds
 * and displays them and moves a red dot marker; save then returns the chosen point. Location fixes
 * go through locationHandler, so setCenter runs on the thread that created the activity.
 */
package com.privito.acerp4fengxinBusiness.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.util.MyLocationInstance;

/**
 * 功能描述：在地图上选择一个位置
 * 传入showPoint（"经度,纬度"，可无），返回RESULT_OK及choosePoint（"经度,纬度"）。
 * 地图区域以传入的点或当前定位为中心，宽度对应SPAN度经度，点击即选中该点。
 */
public class MyChoosePointMapActivity extends Activity {

	/**
	 * SPAN is the degrees of longitude spanned by the view's full width. Latitude per pixel is
	 * derived from it so that both axes share one scale.
	 */
	private static final double SPAN = 0.02;

	private FrameLayout mapView;
	private TextView markerView;
	private TextView lngView;
	private TextView latView;
	/**
	 * The centre is valid only once hasCenter is true. chooseLng and chooseLat are boxed so that
	 * null means nothing has been chosen yet.
	 */
	private double centerLng, centerLat;
	private boolean hasCenter = false;
	private Double chooseLng, chooseLat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);
		((TextView) findViewById(R.id.headerbar_title)).setText("点击地图选择位置");
		mapView = (FrameLayout) findViewById(R.id.bmapsView);
		lngView = (TextView) findViewById(R.id.map_lng);
		latView = (TextView) findViewById(R.id.map_lat);
		markerView = new TextView(this);
		markerView.setText("●");
		markerView.setTextColor(0xFFFF0000);
		markerView.setVisibility(View.INVISIBLE);
		mapView.addView(markerView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Without a centre from showPoint or a location fix, taps cannot be mapped to
					// coordinates, so they only show a prompt.
					if (!hasCenter) {
						ToastRequestErrorInfoService.showErrorMessage(MyChoosePointMapActivity.this, "请先定位");
					} else {
						// 东向x增加，北向y减少
						double spanLat = SPAN * v.getHeight() / v.getWidth();
						// Example: in a 1000×2000 view, spanLat = 0.02·2000/1000 = 0.04. A tap at
						// (750, 500) gives longitude centerLng + (0.75−0.5)·0.02 = centerLng +
						// 0.005 and latitude centerLat + (0.5−0.25)·0.04 = centerLat + 0.01.
						choosePoint(centerLng + (event.getX() / v.getWidth() - 0.5) * SPAN,
								centerLat + (0.5 - event.getY() / v.getHeight()) * spanLat);
					}
				}
				// Returning true consumes every event, including ACTION_DOWN, which is what lets
				// the later ACTION_UP of the tap reach this listener.
				return true;
			}
		});
		findViewById(R.id.map_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestLocation();
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// choosePoint always sets chooseLng and chooseLat together, so checking one of
				// them is enough.
				if (chooseLng == null) {
					ToastRequestErrorInfoService.showErrorMessage(MyChoosePointMapActivity.this, "请在地图上选择位置");
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The point is returned as "lng,lat", longitude first, the same order in which
				// showPoint is parsed, e.g. "120.123457,30.5".
				bundle.putString("choosePoint", chooseLng + "," + chooseLat);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		Bundle bundle = getIntent().getExtras();
		String showPoint = bundle == null ? null : bundle.getString("showPoint");
		if (showPoint != null && showPoint.trim().length() != 0) {
			// The first part is longitude and the second is latitude. A value with no comma, or
			// with a part that is not a number, throws out of onCreate.
			String[] xyPoint = showPoint.split("\\,");
			setCenter(Double.parseDouble(xyPoint[0].trim()), Double.parseDouble(xyPoint[1].trim()));
		} else {
			requestLocation();
		}
	}

	/**
	 * 定位当前位置，作为地图中心和选中的点
	 */
	private void requestLocation() {
		MyLocationInstance.getInstance().requestLocation(this, new MyLocationInstance.MyLocationListener() {
			@Override
			public void onReceiveLocation(double longitude, double latitude, BDLocation location) {
				// The message is bound to locationHandler, so handleMessage receives the pair as
				// [longitude, latitude].
				Message message = Message.obtain(locationHandler);
				message.obj = new double[] { longitude, latitude };
				locationHandler.sendMessage(message);
			}

			@Override
			public void onFaultReceiveLocation(BDLocation location) {
				ToastRequestErrorInfoService.showErrorMessage(MyChoosePointMapActivity.this, "定位失败");
			}
		});
	}

	private Handler locationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			double[] point = (double[]) msg.obj;
			setCenter(point[0], point[1]);
		}
	};

	/**
	 * Recentres the window and also selects the centre, so a new fix or showPoint replaces any
	 * earlier tap.
	 */
	private void setCenter(double lng, double lat) {
		centerLng = lng;
		centerLat = lat;
		hasCenter = true;
		choosePoint(lng, lat);
	}

	/**
	 * 选中一个点：显示经纬度，并把标记放到该点
	 */
	private void choosePoint(double lng, double lat) {
		// Rounds to six decimals: 120.1234567 × 1000000 = 120123456.7, which rounds to 120123457,
		// then divides back to 120.123457.
		chooseLng = Math.round(lng * 1000000) / 1000000d;
		chooseLat = Math.round(lat * 1000000) / 1000000d;
		lngView.setText("经度：" + chooseLng);
		latView.setText("纬度：" + chooseLat);
		// 地图尚未布局时等布局后再放标记
		mapView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so the view has a size; before layout, width and height are 0. This
				// inverts the tap formula: with width 1000, a point at centerLng + 0.005 lands at
				// (0.5 + 0.25)·1000 = 750, less half the marker's width so the dot is centred
				// there.
				int width = mapView.getWidth();
				int height = mapView.getHeight();
				double spanLat = SPAN * height / width;
				markerView.setX((float) ((0.5 + (chooseLng - centerLng) / SPAN) * width - markerView.getWidth() / 2));
				markerView.setY((float) ((0.5 - (chooseLat - centerLat) / spanLat) * height - markerView.getHeight() / 2));
				markerView.setVisibility(View.VISIBLE);
			}
		});
	}
}
