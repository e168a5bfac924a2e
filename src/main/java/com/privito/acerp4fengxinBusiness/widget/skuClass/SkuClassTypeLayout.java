/*
 * Shows three category types as tabs and, for the tapped type, fetches that type's enabled product
 * classes from the server and lists them in a horizontal strip. A tab tap runs loadValues, which
 * clears the current choice, highlights the tab, sends the request and passes the result to a
 * Handler that rebuilds the strip. Tapping a class item marks it red and reports the type and
 * class numbers through OnChooseListener.
 */
package com.privito.acerp4fengxinBusiness.widget.skuClass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.classValueObject.ClassValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuClassTypeLayout extends LinearLayout{

	//三种分类选项：1：菜单；2:单品；3:套餐
	private LinearLayout skuClassType1Layout;
	private LinearLayout skuClassType2Layout;
	private LinearLayout skuClassType3Layout;
	
	private LinearLayout skuClassLayout;
	private HorizontalScrollView skuClassScroll;
	private Button showHiddenButton;
	
	/**
	 * Type code of the current tab ("fangan", "danpin" or "taocan"), cleared to empty at the start
	 * of each loadValues.
	 */
	private String skuClassTypeno = "";
	/**
	 * Class number of the tapped item; empty until one is chosen and cleared whenever a tab is
	 * loaded.
	 */
	private String skuClassno = "";
	
	/**
	 * Index of the last loaded tab; -1 means none yet, so the first tap never toggles the strip.
	 */
	private int lastIndex = -1;
	
	
	private OnChooseListener onChooseListener;
	
	public interface OnChooseListener{
		
		/**
		 * Called with an empty class number after a tab's list loads, and with the tapped class
		 * number after each item tap.
		 */
		void choose(String skuClassTypeno, String skuClassno);
	}

	public OnChooseListener getOnChooseListener() {
		return onChooseListener;
	}

	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.onChooseListener = onChooseListener;
	}

	/**
	 * Inflates no layout and binds no views, while the click handling and loadValues rely on the
	 * fields that the two-argument constructor sets.
	 */
	public SkuClassTypeLayout(Context context) {
		super(context);
	}
	
	public SkuClassTypeLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		// The inflated layout must contain the ids that bindComponent looks up, and bindComponent
		// must run before bindInfoAndListener, which uses the fields it sets.
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sku_class_type_view, this);
		bindComponent();
		bindInfoAndListener();
	}

	private void bindInfoAndListener(){
		// The three tabs map to indices 0, 1 and 2 in loadValues.
		skuClassType1Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadValues(0);
				
			}
		});
		
		skuClassType2Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadValues(1);
				
			}
		});
		
		skuClassType3Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadValues(2);
			}
		});
	}
	
	private void bindComponent(){
		skuClassType1Layout = (LinearLayout) findViewById(R.id.skuClassType1Layout);
		skuClassType2Layout = (LinearLayout) findViewById(R.id.skuClassType2Layout);
		skuClassType3Layout = (LinearLayout) findViewById(R.id.skuClassType3Layout);
		
		skuClassLayout = (LinearLayout) findViewById(R.id.skuClassLayout);
		skuClassScroll = (HorizontalScrollView) findViewById(R.id.skuClassScroll);
		showHiddenButton = (Button) findViewById(R.id.btn_right);
		
		// The right button starts hidden.
		showHiddenButton.setVisibility(GONE);
	}
	
	private void showInClassLayout(Collection<ClassValueObject> cvos){
		// Removes the previous items so a reload replaces the list instead of appending to it.
		skuClassLayout.removeAllViews();
		
		for(ClassValueObject cvo : cvos){
			// Each item stores the class number in skuClassValue and shows the name in
			// skuClassDisplay, and the click handler reads the number back from the view.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.sku_class_type_item, null);

			((TextView)view.findViewById(R.id.skuClassValue)).setText(cvo.getClassno());
			((TextView)view.findViewById(R.id.skuClassDisplay)).setText(cvo.getClassName());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseSkuClass(((TextView)v.findViewById(R.id.skuClassValue)).getText().toString());
					
				}
			});
			skuClassLayout.addView(view);
		}
	}
	
	/**
	 * 选择对应的商品分类
	 * @param skuClassno
	 */
	private void chooseSkuClass(String skuClassno){
		// Stored before the loop so the listener call below reports the new value.
		this.skuClassno = skuClassno;
		
		int count = skuClassLayout.getChildCount();
		for(int i = 0 ; i < count ; i++){
			View view = skuClassLayout.getChildAt(i);
			
			TextView valueView = (TextView) view.findViewById(R.id.skuClassValue);
			TextView displayView = (TextView) view.findViewById(R.id.skuClassDisplay);
			
			// Compared by text, so every item whose number matches turns red and all others black;
			// choosing "A1" among items A1 and B2 colours A1 red and B2 black.
			if(valueView.getText().toString().equals(skuClassno)){
				displayView.setTextColor(getContext().getResources().getColor(R.color.red));
			}
			
			else
				displayView.setTextColor(getContext().getResources().getColor(R.color.black));
		}
		
		if(onChooseListener != null)
			onChooseListener.choose(getSkuClassTypeno(), getSkuClassno());
	}
	
	private void resetSkuClassInfo(){
		this.skuClassTypeno = "";
		this.skuClassno = "";
	}
	
	private void showHiddenButton(){
		// If the strip is not showing, show it with the show animation and stop.
		if(skuClassScroll.getVisibility() == View.GONE ||skuClassScroll.getVisibility() == View.INVISIBLE){//被隐藏了或全透明
			skuClassScroll.setVisibility(View.VISIBLE);
			skuClassScroll.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.class_show_anim));
			
			return;
		}
		
		// Otherwise play the hide animation and set GONE only when it ends, so the strip stays
		// visible while the animation runs.
		Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.class_hidden_anim);
		ani.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				skuClassScroll.setVisibility(View.GONE);
			}
		});
		
		skuClassScroll.startAnimation(ani);
	}
	
	public void loadValues(int index){//0:菜品；1:单品；2:套餐
		
		// A repeated tap on the same tab toggles the strip, but the list is still reloaded below.
		if(lastIndex == index){
			showHiddenButton();
		}
		
		lastIndex = index;
		
		// Clearing both numbers here means a class chosen under the previous tab is never reported
		// with the new type.
		resetSkuClassInfo();
		
		Map<String, String> params = new HashMap<String, String>();
		
		// For index 1, tab 2 gets seashell, tabs 1 and 3 get mistyrose, the type becomes "danpin"
		// and params hold ctno=danpin; any other index leaves the type and params empty, yet the
		// request is still sent.
		if(index == 0){
			skuClassType1Layout.setBackgroundResource(R.color.seashell);
			skuClassType2Layout.setBackgroundResource(R.color.mistyrose);
			skuClassType3Layout.setBackgroundResource(R.color.mistyrose);
			
			skuClassTypeno = "fangan";
			params.put("ctno", skuClassTypeno);
		}
		
		else if(index == 1){
			skuClassType1Layout.setBackgroundResource(R.color.mistyrose);
			skuClassType2Layout.setBackgroundResource(R.color.seashell);
			skuClassType3Layout.setBackgroundResource(R.color.mistyrose);
			
			skuClassTypeno = "danpin";
			params.put("ctno", skuClassTypeno);
		}
		else if(index == 2){
			skuClassType1Layout.setBackgroundResource(R.color.mistyrose);
			skuClassType2Layout.setBackgroundResource(R.color.mistyrose);
			skuClassType3Layout.setBackgroundResource(R.color.seashell);
			
			skuClassTypeno = "taocan";
			params.put("ctno", skuClassTypeno);
		}
		
		// The callback casts getContext() to Activity, so the view must be created with an
		// Activity context.
		RequestUtil.sendRequestInfo(getContext(), "getClass!getEnableClasses.action", params, new MyLoginResultCallback((Activity) getContext()) {
			
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result,
					Object resultObject) {
				JsonArray jo = (JsonArray) resultObject;
				ArrayList<ClassValueObject> cvos = new ArrayList<ClassValueObject>();
				cvos.addAll(jo.toArray(ClassValueObject.class));
				
				// The list goes through a Handler message so the strip is rebuilt on the Handler's
				// thread rather than inside the callback.
				Message message = Message.obtain(loadClassSuccessHandler);
				Bundle bundle = new Bundle(1);
				bundle.putSerializable("cvos", cvos);
				message.setData(bundle);
				loadClassSuccessHandler.sendMessage(message);
			}
		});
	}

	/**
	 * Created during construction, so it uses the looper of the thread that builds the view.
	 */
	private Handler loadClassSuccessHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			List<ClassValueObject> cvos = (List<ClassValueObject>) msg.getData().getSerializable("cvos");
			showInClassLayout(cvos);
			// After a load the listener gets the new type with an empty class number, since
			// loadValues cleared it.
			if(onChooseListener != null)
				onChooseListener.choose(getSkuClassTypeno(), getSkuClassno());
		}
	};
	
	public String getSkuClassTypeno(){
		// Never returns null.
		return skuClassTypeno == null ? "" : skuClassTypeno;
	}
	
	public String getSkuClassno(){
		return skuClassno == null ? "" : skuClassno;
	}
}
