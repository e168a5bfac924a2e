/*
 * Feeds a pager one full-size ImageView per drawable resource id, in the iteration order of the
 * given collection. instantiateItem creates each page view, adds it to the container and returns
 * it as the page key. destroyItem removes that same view when the pager drops the page.
 */
package com.privito.acerp4fengxinBusiness.activity.login.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 引导页适配器: 每页显示一张图片资源
 */
public class PhotoLogoAdapter extends PagerAdapter {

	private Context context;
	private List<Integer> photos;

	public PhotoLogoAdapter(Context context, Collection<Integer> photos) {
		this.context = context;
		// Copies the ids into a list so pages can be fetched by position, and so later changes to
		// the caller's collection do not change the page count.
		this.photos = new ArrayList<Integer>(photos);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the view itself as the page object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(photos.get(position));
		// MATCH_PARENT in both directions, together with FIT_XY, stretches each image to fill the
		// page, ignoring its aspect ratio.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView returned by instantiateItem, so the cast is always valid.
		container.removeView((View) object);
	}
}
