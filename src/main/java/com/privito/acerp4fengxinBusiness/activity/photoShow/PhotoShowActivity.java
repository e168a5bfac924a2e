/*
 * Shows a set of image paths in a swipeable pager, starting at a page chosen by the caller.
 * onCreate first reads the "photos" and "showIndex" extras, then inflates the layout and finds the
 * views, then wires the back button, adapter and page listener; that order matters because each
 * later step uses fields set by the earlier ones. The header keeps a fixed caption until the first
 * page change, then shows a one-based position counter. Leaving the screen asks the adapter to
 * pause every page.
 */
package com.privito.acerp4fengxinBusiness.activity.photoShow;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.adapter.PhotoShowAdapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 图片查看
 * 
 */
public class PhotoShowActivity extends MyActivity {
	private ViewPager photoView;
	private Collection<String> photos = new ArrayList<String>();
	private int showIndex;
	private TextView titleView;
	private Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接收
		receiveInfo();
		//绑定组件
		bindComponent();
		//绑定事件及信息
		bindInfoAndListener();
	}
	//接收
	private void receiveInfo() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.showIndex = bundle.getInt("showIndex", 0);
			// Without a bundle the list stays empty and the pager starts at 0; the extra is cast
			// unchecked, so it must hold strings.
			this.photos.addAll((Collection<String>) bundle.getSerializable("photos"));
		}
	}
	//绑定组件
	private void bindComponent() {
		this.setContentView(R.layout.photo_show_layout);
		this.titleView = (TextView) findViewById(R.id.headerbar_title);
		this.titleView.setText("图片详情");
		this.backButton = (Button) findViewById(R.id.btn_left);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setBackgroundResource(R.drawable.btn_return);
		this.photoView = (ViewPager) findViewById(R.id.mainViewPager);
	}
	//绑定事件及信息
	private void bindInfoAndListener() {
		//返回
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//适配器和监听器
		this.photoView.setAdapter(new PhotoShowAdapter(this, photos));
		// The current item is set before the listener is attached, so this initial jump does not
		// update the title.
		this.photoView.setCurrentItem(this.showIndex);
		this.photoView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int index) {
				showIndex = index;
				changeTitleText();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
			
		});
	}
	private void changeTitleText() {
		// Turns the zero-based index into a one-based counter, e.g. index 2 of 5 photos reads
		// "(3/5)".
		this.titleView.setText("图片展示(" + (showIndex+1) + "/" + photos.size() + ")");
	}
	@Override
	protected void onPause() {
		super.onPause();
		((PhotoShowAdapter) this.photoView.getAdapter()).pauseAll();
	}
}
