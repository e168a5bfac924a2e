/*
 * Lists the counties of the chosen city and stores the user's choice in the area info shared
 * through AreaPop. getParams sends the city id that City's click left there, analysisResult
 * rebuilds the list from the returned JSON array, and onItemClick saves the picked county. Town
 * later reads that county id as its own parameter, which fixes the load order: province, then
 * city, then county.
 */
package com.privito.acerp4fengxinBusiness.widget.selectDialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.CountyValueObject;
import com.privito.privitoJson.jsonAnalysis.JsonArray;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 区县选择
 * 
 */
public class Country extends BaseRequest {
	
	private Activity activity;
	private ListView listView;
	
	public Country(Context context,AreaPop areaPop,ListView listView) {
		super(areaPop);
		// Throws ClassCastException at construction if the context is not an Activity.
		activity=(Activity)context;
		this.listView=listView;
	}

	public void loadData() {
		this.initData();
	}
	
	@Override
	protected ListView getListView() {
		return listView;
	}

	@Override
	protected Activity getActivity() {
		return activity;
	}

	@Override
	protected String getRequestUrl() {
		return "loadNewArea!getCounties.action";
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String,Object>result=new HashMap<String, Object>();
		// The city id comes from the shared area info, as City's onItemClick set it.
		result.put("cityId",this.getAreaPop().getAreaInfo().getCityId());
		return result;
	}

	@Override
	protected void analysisResult(Object resultObject) {
		JsonArray jo=(JsonArray)resultObject;
		// Each value object becomes one map; for example, three counties in the array give three
		// list entries, in array order.
		Collection<CountyValueObject>provinceList=jo.toArray(CountyValueObject.class);
		this.getList().clear();
		for(CountyValueObject county:provinceList){
			Map<String,Object> item=new HashMap<String,Object>();
			item.put("areaTuid", county.getTuid());
			item.put("areaName", county.getCounty());
			this.getList().add(item);
		}
		dataChangedHandler.sendEmptyMessage(0);
	}

	@Override
	protected void analysisResult1(Object resultObject) {
		this.getList().clear();
		Map<String,Object> item=new HashMap<String,Object>();
		for(int i=0;i<10;i++){
			item.put("areaTuid",1);
			item.put("areaName","浦东新区");
			item.put("areaImage", R.drawable.item_choose_default);	
		}

		dataChangedHandler.sendEmptyMessage(0);
	}

	@Override
	protected Integer getCompareTuid() {
		// Handed back to the base class as the current county selection, read fresh from the area
		// info on every call.
		return this.getAreaPop().getAreaInfo().getCountyId();
	}

	@Override
	protected void onItemClick(View view, int position, long id) {
		Map<String,Object> map=this.getList().get(position);
		// This cast expects the areaTuid stored by analysisResult to be an Integer.
		Integer countyId=(Integer)map.get("areaTuid");
		String countyName=(String)map.get("areaName");		
		this.getAreaPop().getAreaInfo().setCountyId(countyId);
		this.getAreaPop().getAreaInfo().setCountyName(countyName);	
		this.dataChangedHandler.sendEmptyMessage(0);
		this.getAreaPop().setCountyListener(view, position, id);
	}
}
