/*
 * GridPhotoAdapter preset with the plant follow grid cell layout and the plant add-photo drawable;
 * all other behaviour comes from GridPhotoAdapter.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.adapter;

import android.content.Context;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.adapter.GridPhotoAdapter;

import java.util.List;
import java.util.Map;

/**
 * 作物跟踪图片格子适配器: 同GridPhotoAdapter, 用作物跟踪的格子布局和添加图片
 */
public class PlantPhotoAdapter extends GridPhotoAdapter {

	public PlantPhotoAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.grid_photo_item0, R.drawable.plant_photo_add);
	}
}
