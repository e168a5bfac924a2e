/*
 * Wraps an AreaPop for an Activity. The constructor builds the popup from a starting AreaInfo and
 * forwards the chosen area to the caller's listener, and show anchors it to the bottom of the
 * window's decor view.
 */
package com.privito.acerp4fengxinBusiness.widget.areaDialog;

import android.app.Activity;
import android.view.Gravity;

import com.privito.acerp4fengxinBusiness.model.area.AreaInfo;
import com.privito.acerp4fengxinBusiness.widget.selectDialog.AreaPop;

/**
 * 地区选择框：在屏幕底部弹出 AreaPop，选完村级后回调
 */
public class AreaBuilder {

	public interface OnChooseAreaListener {
		void onChooseArea(AreaInfo areaInfo);
	}

	private Activity activity;
	private AreaPop areaPop;

	public AreaBuilder(Activity activity, AreaInfo areaInfo, final OnChooseAreaListener listener) {
		this.activity = activity;
		this.areaPop = new AreaPop(activity, areaInfo, new AreaPop.OnChooseAreaListener() {
			@Override
			public void onChooseArea(AreaInfo areaInfo) {
				// A null listener is allowed; the choice is then simply dropped.
				if (listener != null) {
					listener.onChooseArea(areaInfo);
				}
			}
		});
	}

	public void show() {
		areaPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
