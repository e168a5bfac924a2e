package com.privito.acerp4fengxinBusiness.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;

import java.util.List;
import java.util.Map;

/**
 * 图片格子适配器: 每项的"photoAddr"(如"remoteImage://...")显示在R.id.photoAddr中,
 * 地址为空的项显示为添加图片的格子
 */
public class GridPhotoAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	private int resource;
	private int addImageResource;
	private ViewListener viewListener;

	public GridPhotoAdapter(Context context, List<Map<String, Object>> data) {
		this(context, data, R.layout.grid_photo_item, R.drawable.photo_add);
	}

	/**
	 * Subclasses can supply their own cell layout and placeholder, but the layout must contain a
	 * MyImageView with id photoAddr.
	 */
	protected GridPhotoAdapter(Context context, List<Map<String, Object>> data, int resource, int addImageResource) {
		this.context = context;
		this.data = data;
		this.resource = resource;
		this.addImageResource = addImageResource;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells always have their image reset below, so nothing from a previous row stays
		// visible.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
		MyImageView imageView = (MyImageView) view.findViewById(R.id.photoAddr);
		Object photoAddr = getItem(position).get("photoAddr");
		// Null or whitespace-only addresses count as empty and mark the cell as the add-photo
		// slot.
		if (photoAddr == null || photoAddr.toString().trim().length() == 0) {
			imageView.setImageResource(addImageResource);
		} else {
			imageView.setImageURI(Uri.parse(photoAddr.toString().trim()));
		}
		if (viewListener != null) {
			// The listener runs after the image is set, so it can override it.
			viewListener.callBackViewListener(getItem(position), view, parent, position);
		}
		return view;
	}

	public void setViewListener(ViewListener viewListener) {
		this.viewListener = viewListener;
		notifyDataSetChanged();
	}

	/**
	 * 每项绑定后的回调
	 */
	public interface ViewListener {
		void callBackViewListener(Map<String, Object> data, View view, ViewGroup parent, int position);
	}
}
