/*
 * Row adapter for plant follow records: text columns bind as in SimpleAdapter, while a column
 * bound to a PhotoView receives a List<String> of image addresses.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.adapter;

import android.content.Context;
import android.view.View;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.layout.PhotoView;

import java.util.List;
import java.util.Map;

/**
 * 作物跟踪列表适配器: 文字按SimpleAdapter绑定, 图片地址列表(List<String>)绑定到九宫格PhotoView
 */
public class PlantFollowListAdapter extends MySimpleAdapter {

	public PlantFollowListAdapter(Context context, List<? extends Map<String, ?>> data, String[] from, int[] to) {
		super(context, data, R.layout.plant_follow_view_list_item, from, to);
		setViewBinder(new ViewBinder() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// Returning true skips default binding for the PhotoView; any other view returns
				// false and gets the usual text binding. A non-list value here would fail the
				// cast.
				if (view instanceof PhotoView) {
					((PhotoView) view).setImageListUri((List<String>) data);
					return true;
				}
				return false;
			}
		});
	}
}
