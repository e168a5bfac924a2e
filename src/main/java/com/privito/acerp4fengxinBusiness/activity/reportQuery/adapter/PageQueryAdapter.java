/*
 * Runs paged queries against a server URL and shows each returned row as a list item with a
 * checkbox state. A query or page call builds the request parameters, doLoad sends them, the
 * success callback stores the decoded result and posts a message, and that message's handler
 * rebuilds the row list and notifies the list view and an optional listener. The stored parameters
 * from the last query are reused and changed in place by later page, order and filter calls. Rows
 * are maps from view id to value, which getView binds onto the inflated layout.
 */
package com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.queryValueObject.DynamicReportQueryValueObject;
import cn.com.obbeRex.transport.valueObject.queryValueObject.QueryValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PageQueryAdapter extends BaseAdapter{

	/**
	 * Each row maps a view id to its value. Rows built from a result also always hold snoID
	 * (1-based number) and controlID (Boolean checked state).
	 */
	private List<Map<Integer,Object>> mData = new ArrayList<Map<Integer,Object>>();
	private int mResource;
	private int[] mFrom;
	private int[] mTo;
	private Handler refreshHandler;
	
	/**
	 * Holds the parameters of the last query(). load() writes into this same map, so page, order
	 * and filter settings carry over between calls.
	 */
	private Map<String, Object> lastParams = new HashMap<String, Object>();
	private String queryUrl;
	/**
	 * Null until a result arrives. isLoaded and the page checks depend on it.
	 */
	private QueryValueObject queryResult;
	public static final int snoID = R.id.sno;
	public static final int controlID = R.id.checkStatus;
	
	/**
	 * Registered per target view id via addFormat. It receives the raw column value, its column
	 * index and the whole result row, and returns what is stored in the row map.
	 */
	public static interface ResultFormat{
		Object formatResult(Object value,int index,List resultList);
	}
	public static interface ViewListener{		
		void callBackViewListener(Map<Integer,Object> values,View view,ViewGroup parent,int position);
	}
	private ViewListener viewListener;
	private Map<Integer,ResultFormat> formats = new HashMap<Integer, ResultFormat>();
	private ViewBinder mViewBinder;
		
	public PageQueryAdapter(int resource,
			int[] from, int[] to,String queryUrl) {
		this.queryUrl = queryUrl;
		mResource = resource;
		mFrom = from;
		mTo = to;
	}
	
	public void toggle(int position){
		toggle(position, true);
	}
	/**
	 * Assumes the row holds a Boolean under controlID, as rows built by analysisQueryResult do.
	 * Otherwise the unboxing fails.
	 */
	public void toggle(int position, boolean notifyChanged){
		Map<Integer,Object> data = mData.get(position);
		if((Boolean)data.get(controlID)){
			data.put(controlID, false);
		}else{
			data.put(controlID, true);
		}
		if(notifyChanged){
			this.notifyDataSetChanged();
		}		
	}
	
	public void chooseAll(boolean choose){
		chooseAll(choose,true);
	}
	
	public void chooseAll(boolean choose, boolean notifyChanged){
		for(Map<Integer,Object> data : mData){
			data.put(controlID, choose);
		}
		if(notifyChanged){
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets every row: choose where the row's value (as a string) is in the list, !choose
	 * otherwise. Rows with no value match only a null list. Example: list ["A"] with choose true
	 * gives "A" true, "B" false, missing false.
	 */
	public void choose(int compareId, List<String> compareValue, boolean choose,
			boolean notifyChanged){
		for(Map<Integer,Object> data : mData){
			Object value = data.get(compareId);
			if(value!=null){
				if(compareValue!=null){
					if(compareValue.contains(value.toString())){
						data.put(controlID, choose);
					}else{
						data.put(controlID, !choose);
					}
				}else{
					data.put(controlID, !choose);
				}				
			}else{
				if(compareValue == null){
					data.put(controlID, choose);
				}else{
					data.put(controlID, !choose);
				}				
			}
		}		
		if(notifyChanged){
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * A null or blank compareValue matches rows that have no value under compareId. A non-null
	 * value never equals null, so those rows get !choose.
	 */
	public void choose(int compareId, String compareValue, boolean choose,
			boolean notifyChanged){
		for(Map<Integer,Object> data : mData){
			Object value = data.get(compareId);
			if(value!=null){
				if(value.toString().equals(compareValue)){
					data.put(controlID, choose);
				}else{
					data.put(controlID, !choose);
				}				
			}else{
				if(compareValue == null || compareValue.trim().length() == 0){
					data.put(controlID, choose);
				}else{
					data.put(controlID, !choose);
				}				
			}
		}		
		if(notifyChanged){
			this.notifyDataSetChanged();
		}
	}
	
	public void check(int compareId, String compareValue, boolean choose){
		check(compareId, compareValue, choose,true);
	}
	
	/**
	 * Unlike choose, rows that don't match are left as they were, so repeated calls accumulate
	 * selections.
	 */
	public void check(int compareId, String compareValue, boolean choose,
			boolean notifyChanged){
		for(Map<Integer,Object> data : mData){
			Object value = data.get(compareId);
			if(value!=null){
				if(value.toString().equals(compareValue)){
					data.put(controlID, choose);
				}				
			}else{
				if(compareValue == null || compareValue.trim().length() == 0){
					data.put(controlID, choose);
				}
			}
		}		
		if(notifyChanged){
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * When true, a page loaded without a row count is added after the current rows instead of
	 * replacing them. This is how nextPage grows the list.
	 */
	protected abstract boolean isQueryResultAppend();
	
	public List<Map<Integer,Object>> getChooseDatas(){
		List<Map<Integer,Object>> result = new ArrayList<Map<Integer,Object>>();
		for(Map<Integer,Object> data : mData){
			if((Boolean)data.get(controlID)){
				result.add(data);
			}
		}
		return result;
	}
	
	public Handler getRefreshHandler() {
		return refreshHandler;
	}

	public void setRefreshHandler(Handler refreshHandler) {
		this.refreshHandler = refreshHandler;
	}

	public ViewBinder getViewBinder() {
		return mViewBinder;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.mViewBinder = viewBinder;
	}

	public int getCount() {
		return mData.size();
	}

	public Map<Integer,Object> getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	/**
	 * Reuses the recycled view when given, so bindView must overwrite every bound view's value.
	 * The view listener runs after binding and can override it.
	 */
	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		bindView(position, v);
		if(viewListener!=null){
			viewListener.callBackViewListener(getItem(position), v, parent, position);
		}
		return v;
	}

	private void bindView(int position, View view) {
		final Map<Integer,?> dataSet = mData.get(position);
		if (dataSet == null) {
			return;
		}
		final ViewBinder binder = mViewBinder;

		// Each key is used as a view id in the item layout. Keys with no matching view are
		// skipped, and the number and check keys bind to views with those ids.
		Iterator<Integer> keyIta = dataSet.keySet().iterator();
		int toResource;
		while (keyIta.hasNext()) {
			toResource = keyIta.next();
			final View v = view.findViewById(toResource);
			if (v != null) {
				final Object data = dataSet.get(toResource);
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}

				// Same order as the platform SimpleAdapter. Checkable views take a Boolean, or
				// text if they are TextViews. TextViews take text. ImageViews take an Integer
				// resource or a string. Any other view throws.
				if (!bound) {
					if (v instanceof Checkable) {
						if (data instanceof Boolean) {
							((Checkable)v).setChecked((Boolean)data);
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else {
							throw new IllegalStateException(v.getClass()
									.getName()
									+ " should be bound to a Boolean, not a "
									+ (data == null ? "<unknown type>" : data
											.getClass()));
						}
					} else if (v instanceof TextView) {
						setViewText((TextView) v, text);
					} else if (v instanceof ImageView) {
						if (data instanceof Integer) {
							setViewImage((ImageView) v, (Integer) data);
						} else {
							setViewImage((ImageView) v, text);
						}
					} else {
						throw new IllegalStateException(v.getClass()
								.getName()
								+ " is not a "
								+ " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}		
	}

	protected void setViewText(TextView v, String text) {
		v.setText(text);
	}

	protected void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}

	protected void setViewImage(ImageView v, String value) {
		try {
			v.setImageResource(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			v.setImageURI(Uri.parse(value));
		}
	}
	
	public List<Map<Integer,Object>> getValueDatas(){
		return mData;
	}

	/**
	 * Returns the stored map itself, not a copy, so the caller's puts become part of the
	 * remembered parameters.
	 */
	private Map<String, Object> saveLastParams(Map<String, Object> params){
		this.lastParams.clear();
		lastParams.putAll(params);
		return this.getLastPrams();
	}
	
	public Map<String, Object> getLastPrams() {
		return lastParams;
	}
		
	protected abstract Context getContext();
	/**
	 * False before any result arrives, so paging starts from page 1.
	 */
	public boolean hasNextPage(){
		return isLoaded() ? queryResult.getPageValueObject().isNextPageFlag()
				: false;
	}
	public boolean hasLastPage(){
		return isLoaded() ? queryResult.getPageValueObject().isLastPageFlag()
				: false;
	}
	
	public void query(final Map<String,Object> params) {
		query(params,0,null,null,null);
	}
	
	public void query(final Map<String,Object> params,int numOfPage,String orderField,String orderFlag) {
		query(params,numOfPage,orderField,orderFlag,null);
	}
	
	/**
	 * Always starts a fresh counted search on page 1. A numOfPage of 0 means 50 rows per page. A
	 * blank orderField stores order=false, which later load calls keep unless they pass their own
	 * order.
	 */
	public void query(final Map<String,Object> params,int numOfPage,String orderField,String orderFlag,String filter) {
		Map<String,Object> submitParams = saveLastParams(params);
		submitParams.put("countSearchFlag", true);
		submitParams.put("pageValueObject.numOfPage", numOfPage==0?50:numOfPage);
		submitParams.put("pageValueObject.curPage", 1);
		if(orderField!=null && orderField.trim().length()!=0){
			submitParams.put("order", true);
			submitParams.put("orderField", orderField.trim());
			submitParams.put("orderFlag", orderFlag==null?"":orderFlag);
		}else {
			submitParams.put("order", false);
		}
		// The filter is stored even when null. This replaces any filter left from an earlier
		// query.
		submitParams.put("filter",filter);
		doLoad(submitParams);
	}	
	
	private void load(Integer curPage,String orderField,String orderFlag,String filter){
		Map<String,Object> submitParams = getLastPrams();
		// A new count is needed before the first result or when a filter changes the row set.
		// Otherwise the known rowNum is sent back with the count turned off.
		if(!isLoaded() || (filter!=null&&filter.trim().length()!=0)){	
			submitParams.put("countSearchFlag", true);// 是否统计行数
		}else {
			submitParams.put("countSearchFlag", false);// 是否统计行数
			submitParams.put("pageValueObject.rowNum", queryResult.getPageValueObject().getRowNum());
		}
		if(curPage!=null){
			submitParams.put("pageValueObject.curPage", curPage);
		}
		if(orderField!=null && orderField.trim().length()!=0){
			submitParams.put("order", true);
			submitParams.put("orderField", orderField.trim());
			submitParams.put("orderFlag", orderFlag==null?"":orderFlag);
		}
		// A new filter always restarts at page 1, overriding any curPage set above.
		if(filter!=null && filter.trim().length()!=0){
			submitParams.put("filter", filter.trim());
			submitParams.put("pageValueObject.curPage", 1);
		}
		doLoad(submitParams);		
	}
	
	public void reload(){
		load(null, null,null,null);
	}
	
	public void nextPage(){
		if(hasNextPage()){
			// With no next page, the current page is reloaded unless rows are appended, or page 1
			// if nothing is loaded yet.
			load(queryResult.getPageValueObject().getCurPage()+1,null,null,null);
		}else {
			// When rows are appended and no next page exists, nothing is reloaded, so the appended
			// list is kept.
			if(isLoaded() && isQueryResultAppend()){
				return;
			}
			load(isLoaded() ? queryResult.getPageValueObject().getCurPage()
				: 1,null,null,null);
		}
	}
	
	public void lastPage(){
		if(hasLastPage()){
			// This moves to curPage - 1. The fallback reloads the current page, or page 1 if
			// nothing is loaded yet.
			load(queryResult.getPageValueObject().getCurPage()-1,null,null,null);
		}else {
			load(isLoaded() ? queryResult.getPageValueObject().getCurPage()
				: 1,null,null,null);
		}
	}
	
	public void order(String orderField,String orderFlag){
		load(null,orderField,orderFlag,null);
	}
	
	public void filter(String filter){
		load(null, null,null,filter);
	}
	
	/**
	 * getContext() must return an Activity for the callback's cast. Only the success path updates
	 * the adapter.
	 */
	private void doLoad(final Map<String,Object> params){
		RequestUtil.sendRequestInfo(getContext(), queryUrl, params,
				new MyLoginResultCallback((Activity) getContext()) {
					@Override
					protected void onSuccessComplete(
							RequestInfo requestInfo, TransportResult resultInfo,
							Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						queryResult = jo.toBean(QueryValueObject.class);
						// The row rebuild is posted to queryRefreashHandler instead of done here.
						// The message carries countSearchFlag, which decides whether old rows are
						// cleared.
						Message message = Message.obtain(queryRefreashHandler);
						Bundle bundle = new Bundle(1);
						bundle.putBoolean("countSearchFlag", (Boolean) params
								.get("countSearchFlag"));
						message.setData(bundle);
						PageQueryAdapter.this.queryRefreashHandler
								.sendMessage(message);
					}
				});		
	}
	
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built the adapter. The adapter's rows change only there.
	 */
	private Handler queryRefreashHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			boolean countSearchFlag = msg.getData().getBoolean(
					"countSearchFlag");
			analysisQueryResult(countSearchFlag);
			PageQueryAdapter.this.notifyDataSetChanged();
			if(refreshHandler!=null){
				refreshHandler.sendEmptyMessage(0);
			}
		};
	};
	
	public QueryValueObject getQueryResult() {
		return queryResult;
	}

	/**
	 * Treated like a counted search, so the current rows are always replaced.
	 */
	public void setQueryResult(DynamicReportQueryValueObject queryResult) {
		this.queryResult = queryResult;
		analysisQueryResult(true);
		this.notifyDataSetChanged();
	}
	
	private void analysisQueryResult(boolean countSearchFlag){
		// A counted search always replaces the rows. An uncounted page replaces them only when not
		// in append mode.
		if(countSearchFlag){
			mData.clear();
		}else {
			if (!isQueryResultAppend()) {
				mData.clear();
			}
		}
		if (!isLoaded()) {
			return;
		}
		// Numbering restarts at 1 for each result processed.
		int sno = 1;
		Iterator<List> ita = queryResult.getResult().iterator();
		List resultList;
		Map<Integer,Object> map;
		while (ita.hasNext()) {
			resultList = ita.next();
			map = new HashMap<Integer,Object>();
			map.put(R.id.sno, sno);
			map.put(controlID, false);
			// mFrom[i] is a column index into the result row and mTo[i] the view id it fills, so
			// mTo needs at least mFrom.length entries. Example: mFrom {0,2} with row ["x","y","z"]
			// stores "x" and "z".
			for (int i = 0; i < mFrom.length; i++) {
				if (formats.containsKey(mTo[i])) {
					map.put(mTo[i], formats.get(mTo[i]).formatResult(
							resultList.get(mFrom[i]), mFrom[i], resultList));
				} else {
					map.put(mTo[i], resultList.get(mFrom[i]));
				}
			}
			mData.add(map);
			sno++;
		}	
	}
	
	public void addFormat(int toResource,ResultFormat resultFormat){
		formats.put(toResource, resultFormat);
	}
	
	public void removeFormat(int toResource){
		formats.remove(toResource);
	}
	
	public void clearFormats(){
		formats.clear();
	}
	
	public void setViewListener(ViewListener viewListener) {
		this.viewListener = viewListener;
	}

	/**
	 * True once a result has been received or set, even if it has no rows.
	 */
	public boolean isLoaded(){
		return queryResult!=null;
	}
}
