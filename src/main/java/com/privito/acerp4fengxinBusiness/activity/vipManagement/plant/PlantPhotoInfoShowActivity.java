/*
 * Shows a member crop's photos in a swipeable pager, with the crop's date, a "current / total"
 * counter and a description overlay. onCreate reads the starting index, the crop description and
 * the photo list from the intent extras, then inflates the layout and finds the views, then fills
 * the texts and attaches the listeners. That order matters because binding uses both the extras
 * and the views. Swiping updates the counter and hides the overlay, tapping the pager toggles the
 * overlay, and onPause calls pauseAll on the pager's adapter.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.plant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropDescValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.photoShow.adapter.PhotoShowAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class PlantPhotoInfoShowActivity extends Activity {
	
	/**
	 * Zero-based position of the page on screen; the counter shows it plus one.
	 */
	private int showIndex;
	private TextView timeView;
	private TextView headerbar_img_now;
	private TextView desView;
	private ViewPager photoView;
	private MemberCropDescValueObject memberCropDesc;
	private LinearLayout backButton;
	private Collection<String> photos = new ArrayList<String>();
	/**
	 * Tracks whether desView was last made visible or gone, so that a tap can flip it.
	 */
	private boolean isShow = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiveInfo();
		// Must run before bindInfoAndListener, which calls methods on these views.
		bindComponent();
		bindInfoAndListener();
	}

	private void receiveInfo() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Falls back to 0, the first photo, when the key is absent.
			showIndex = bundle.getInt("showIndex", 0);
			memberCropDesc = (MemberCropDescValueObject) bundle
					.getSerializable("memberCropDescs");
			@SuppressWarnings("unchecked")
			Collection<String> photos = (Collection<String>) bundle
					.getSerializable("photos");
			// Copies into the field's own list; the local variable shadows the field of the same
			// name.
			this.photos.addAll(photos);
		}
	}

	private void bindComponent() {
		setContentView(R.layout.plant_photo_info_show);
		timeView = (TextView) findViewById(R.id.headerbar_title);
		headerbar_img_now = (TextView) findViewById(R.id.headerbar_img_now);
		desView = (TextView) findViewById(R.id.plantFollowDescribe);
		backButton = (LinearLayout) findViewById(R.id.btn_left);
		photoView = (ViewPager) findViewById(R.id.mainViewPager);

	}

	private void bindInfoAndListener() {
		timeView.setText(memberCropDesc.getInDate().toLocaleString());
		changeTitleText();
		desView.setText(memberCropDesc.getDsc());
		// Drawable alpha runs from 0 to 255, so 100 leaves the overlay background partly
		// see-through over the photo.
		desView.getBackground().setAlpha(100);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		photoView.setAdapter(new PhotoShowAdapter(this, photos));
		// Set after the adapter so the pager has pages to jump to.
		photoView.setCurrentItem(showIndex);
		// Tapping the pager toggles the description overlay
		photoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShow){
					desView.setVisibility(View.GONE);
					isShow = false;
				}else{
					desView.setVisibility(View.VISIBLE);
					isShow = true;
				}				
			}
		});
		photoView.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// For example, swiping to position 2 of five photos shows "3 / 5" and hides the
				// overlay, so the next tap shows it again.
				showIndex = position;
				changeTitleText();
				desView.setVisibility(View.GONE);
				isShow = false;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	private void changeTitleText(){
		timeView.setText(memberCropDesc.getInDate().toLocaleString());
		// showIndex+1 is added as ints before the string join, so index 0 with four photos gives
		// "1 / 4", not "01 / 4".
		headerbar_img_now.setText(showIndex+1+" / "+photos.size());
	}

	@Override
	protected void onPause() {
		// The cast relies on the PhotoShowAdapter that bindInfoAndListener set on the pager.
		super.onPause();
		((PhotoShowAdapter) photoView.getAdapter()).pauseAll();
	}
}
