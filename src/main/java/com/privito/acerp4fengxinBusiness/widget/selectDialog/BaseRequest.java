/*
 * Abstract base for one level's list in the area popup. Subclasses supply the activity, the
 * ListView, the request URL, the parameters, the result parsing and the id of the row to mark.
 * initData attaches a SimpleAdapter over the shared row list, forwards item clicks to the
 * subclass's onItemClick, and then starts the request. On success the result goes to
 * analysisResult; on failure the default handling runs first, then analysisResult1.
 * dataChangedHandler marks the matching row and selects it whenever a message reaches it.
 */
package com.privito.acerp4fengxinBusiness.widget.selectDialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest {
	private ListView listView;
	private AreaPop areaPop;
	public AreaPop getAreaPop() {
		return areaPop;
	}

	/**
	 * Row maps: areaTuid (an Integer), areaName, and areaImage (a drawable id, or 0 for no image).
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	public BaseRequest(AreaPop areaPop){
		this.areaPop = areaPop;
	}
	
	protected void initData(){
		// listView must be set here before getAdapter or dataChangedHandler use it.
		listView = getListView();
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), list,
				R.layout.choose_address_view_item,
				new String[] { "areaTuid", "areaName", "areaImage" }, 
				new int[] { R.id.areaTuid, R.id.areaName, R.id.areaImage });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				BaseRequest.this.onItemClick(view, position, id);
			}
		});
		// The request starts only after the adapter and click listener are attached.
		loadValue();
	}
	
	protected abstract Map<String,Object> getParams();
	protected abstract Activity getActivity(); 
	protected abstract void analysisResult(Object resultObject);
	protected abstract void analysisResult1(Object resultObject);
	protected abstract String getRequestUrl();
	protected abstract ListView getListView();
	protected abstract void onItemClick(View view, int position, long id);
	
	protected List<Map<String, Object>> getList(){
		return list;
	}
	
	protected SimpleAdapter getAdapter(){
		return ((SimpleAdapter)listView.getAdapter());
	}
	
	protected void loadValue(){
		RequestUtil.sendRequestInfo(
				getActivity(),
				getRequestUrl(),
				getParams(),
				new MyLoginResultCallback(getActivity()) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult transportResult, Object resultObject) {
						analysisResult(resultObject);
					}
					@Override
					public void onFault(RequestInfo requestInfo, RuntimeException error) {
						super.onFault(requestInfo, error);
						// analysisResult1 receives a fresh Object, not response data, so
						// implementations cannot read a result from it.
						analysisResult1(new Object());
					}
				}
				);
	}
	
	abstract protected Integer getCompareTuid();
	
	protected Handler dataChangedHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every row must hold a non-null Integer areaTuid, or the cast or the equals call
			// throws. A null compare id matches no row, so every image is cleared.
			Iterator<Map<String, Object>> it = getList().iterator();
			while(it.hasNext()){
				Map<String,Object> map = it.next();
				Integer areaTuid = (Integer)map.get("areaTuid");
				if(areaTuid.equals(getCompareTuid())){
					map.put("areaImage", R.drawable.areasure);
				} else {
					map.put("areaImage", 0);
				}
			}
			getAdapter().notifyDataSetChanged();
			
			// Selects the matching row by its index; if several rows match, the last one wins. For
			// example, with tuids 10, 20 and 30 and a compare id of 20, setSelection(1) is called.
			int i = 0;
			Iterator<Map<String, Object>> it1 = getList().iterator();
			while(it1.hasNext()){
				Map<String,Object> map = it1.next();
				Integer areaTuid = (Integer)map.get("areaTuid");
				if(areaTuid.equals(getCompareTuid())){
					listView.setSelection(i);
				}
				i++;
			}
		}
	};
	

}
