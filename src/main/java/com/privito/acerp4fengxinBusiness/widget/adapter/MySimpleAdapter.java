/*
 * Extends SimpleAdapter so that each row first gets the standard from/to binding and then an
 * optional ViewListener call with the row's map, view and position.
 */
package com.privito.acerp4fengxinBusiness.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 数据适配器: 按SimpleAdapter绑定(Boolean绑定到Checkable, 文字绑定到TextView,
 * 图片地址(如"remoteImage://..."由MyImageView加载)或资源id绑定到ImageView),
 * 绑定后调用ViewListener对每行做额外处理
 */
public class MySimpleAdapter extends SimpleAdapter {

	private ViewListener viewListener;

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// 在默认绑定之后执行, 可覆盖默认绑定的内容
		if (viewListener != null) {
			// The cast assumes every row is a Map<String, Object>; SimpleAdapter.getItem returns
			// the row map.
			viewListener.callBackViewListener((Map<String, Object>) getItem(position), view, parent, position);
		}
		return view;
	}

	public void setViewListener(ViewListener viewListener) {
		this.viewListener = viewListener;
		// The refresh makes rows already on screen bind again with the new listener.
		notifyDataSetChanged();
	}

	/**
	 * 每行绑定后的回调
	 */
	public interface ViewListener {
		void callBackViewListener(Map<String, Object> data, View view, ViewGroup parent, int position);
	}
}
