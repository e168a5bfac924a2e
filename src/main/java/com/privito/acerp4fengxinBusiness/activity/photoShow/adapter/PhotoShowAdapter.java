/*
 * Pages a ViewPager through a fixed list of image addresses, one inflated page per address. Each
 * page's MyImageView loads its address by URI and passes taps on to the pager. Live image views
 * are kept in imageViews: instantiateItem adds them and destroyItem removes them, so pauseAll
 * reaches only the pages the pager currently holds.
 */
package com.privito.acerp4fengxinBusiness.activity.photoShow.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 图片展示适配器: 每页一张图片(地址如"remoteImage://...")
 */
public class PhotoShowAdapter extends PagerAdapter {

	private Context context;
	private List<String> photos;
	/**
	 * 已创建的图片控件
	 */
	private List<MyImageView> imageViews = new ArrayList<MyImageView>();

	public PhotoShowAdapter(Context context, Collection<String> photos) {
		this.context = context;
		// The addresses are copied, so later changes to the caller's collection don't change
		// getCount or the pages.
		this.photos = new ArrayList<String>(photos);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.photo_item_show_big, container, false);
		MyImageView imageView = (MyImageView) view.findViewById(R.id.photoAddr);
		imageView.setImageURI(Uri.parse(photos.get(position)));
		// 点击图片即点击ViewPager(ViewPager自身收不到点击事件)
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				container.performClick();
			}
		});
		imageViews.add(imageView);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// Removing by the page's image view keeps imageViews in step with the pages the pager
		// keeps alive.
		imageViews.remove(view.findViewById(R.id.photoAddr));
		container.removeView(view);
	}

	/**
	 * 暂停所有图片的加载
	 */
	public void pauseAll() {
		for (MyImageView imageView : imageViews) {
			imageView.doPause();
		}
	}
}
