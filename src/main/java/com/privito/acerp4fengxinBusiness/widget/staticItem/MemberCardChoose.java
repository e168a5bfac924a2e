/*
 * Member card chooser built on StaticItemChoose that supplies no items of its own: it reads
 * nothing from the typed attributes, getData returns a new empty list each call, and resetData
 * simply delegates to the parent.
 */
package com.privito.acerp4fengxinBusiness.widget.staticItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 关于会员卡的选择组件
 *
 */
public class MemberCardChoose extends StaticItemChoose {

	public MemberCardChoose(Context context){
		super(context);
	}
	
	public MemberCardChoose(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void initStaticItemInfo(TypedArray typeArray) {}

	@Override
	protected List<Map<String, Object>> getData() {
		return new ArrayList<Map<String, Object>>();
	}
	
	@Override
	public void resetData(Collection<Map<String, Object>> data) {
		super.resetData(data);
	}
}
