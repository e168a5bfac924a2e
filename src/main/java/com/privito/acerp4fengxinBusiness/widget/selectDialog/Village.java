/*
 * Lowest level of the area chain: lists the villages of the chosen town and stores the selected
 * village in the area info held by AreaPop. getParams uses the town id that Town's click saved,
 * analysisResult turns the returned JSON array into entries keyed areaTuid and areaName, and
 * onItemClick reads an entry by position and saves its id and name. None of the shown levels reads
 * the stored village id as a parameter.
 */
package com.privito.acerp4fengxinBusiness.widget.selectDialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.dbAppArea.transport.valueObject.areaValueObject.VillageValueObject;
import com.privito.privitoJson.jsonAnalysis.JsonArray;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 村委会选择
 * 
 */
public class Village extends BaseRequest {
	
	private Activity activity;
	private ListView listView;
	
	public Village(Context context,AreaPop areaPop,ListView listView) {
		super(areaPop);
		activity=(Activity)context;
		// A Context that is not an Activity makes this cast throw ClassCastException.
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
		return "loadNewArea!getVillages.action";
	}

	@Override
	protected Map<String, Object> getParams() {
		Map<String,Object>result=new HashMap<String, Object>();
		// The town id is whatever the shared area info holds when the request parameters are
		// built.
		result.put("townId",this.getAreaPop().getAreaInfo().getTownId());
		return result;
	}

	@Override
	protected void analysisResult(Object resultObject) {
		JsonArray jo=(JsonArray)resultObject;
		Collection<VillageValueObject>provinceList=jo.toArray(VillageValueObject.class);
		// Clearing first drops villages of an earlier town; for example, an array of two villages
		// leaves exactly two entries.
		this.getList().clear();
		for(VillageValueObject village:provinceList){
			Map<String,Object> item=new HashMap<String,Object>();
			item.put("areaTuid", village.getTuid());
			item.put("areaName", village.getVillage());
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
			item.put("areaName","上海");
			item.put("areaImage", R.drawable.item_choose_default);	
		}
		dataChangedHandler.sendEmptyMessage(0);
	}

	@Override
	protected Integer getCompareTuid() {
		// Returned to the base class as the current village selection, read from the area info on
		// each call.
		return this.getAreaPop().getAreaInfo().getVillageId();
	}

	@Override
	protected void onItemClick(View view, int position, long id) {
		Map<String,Object> map=this.getList().get(position);
		// The cast expects an Integer areaTuid, which is what the map stores when getTuid returns
		// an Integer.
		Integer villageId=(Integer)map.get("areaTuid");
		String villageName=(String)map.get("areaName");		
		this.getAreaPop().getAreaInfo().setVillageId(villageId);
		// Storing before the handler message and the setVillageListener callback lets both see the
		// new village.
		this.getAreaPop().getAreaInfo().setVillageName(villageName);		
		this.dataChangedHandler.sendEmptyMessage(0);
		this.getAreaPop().setVillageListener(view, position, id);
	}	
}
