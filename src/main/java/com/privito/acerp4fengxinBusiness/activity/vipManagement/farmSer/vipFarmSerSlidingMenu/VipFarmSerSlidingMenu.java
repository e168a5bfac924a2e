/*
 * Builds and drives the right-side filter drawer of the member service screen. Its status and
 * subtype choices are loaded from the server for one member once setVipInfo is called. They are
 * kept as maps holding menuFlag, menuValue and menu, and drawn by two grid adapters that paint
 * each cell from its flag. Taps toggle a flag and refresh a comma-separated summary line, reset
 * clears every flag and tells the listener, and confirm closes the drawer before telling it.
 * findFilterParams turns the flagged values into the comma-joined status and subno parameters that
 * the list query uses.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.farmSer.vipFarmSerSlidingMenu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.queryValueObject.QueryValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerSlidingMenu.FarmSerSlidingMenuListener;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.gridView.MyGridView;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VipFarmSerSlidingMenu {
	
	/**
	 * Each entry holds menuFlag (a Boolean selected state), menuValue (the value sent in queries)
	 * and menu (the shown label). The adapters and click handlers share these same list objects,
	 * so the lists are filled in place and never replaced.
	 */
	private List<Map<String,Object>> statusList=new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> subtypeList=new ArrayList<Map<String,Object>>();
	
	private MemberValueObject vipInfo;
	/**
	 * Refreshes both grid adapters once the option request has filled the lists.
	 */
	private Handler refreashMenuHandler = null;
	
	private Button resert_select;
	private Button select_button_sure;
	
	/**
	 * Summary text views that list the selected labels of each grid.
	 */
	private TextView statusgridview;
	private TextView subtypgridview;
	
	private SlidingMenu menu;
	//事件监听,重置和确定
	private FarmSerSlidingMenuListener listener;
	private MyGridView menu_listView_status;
	private MyGridView menu_listView_subtype;
	
	public VipFarmSerSlidingMenu(Activity activity,FarmSerSlidingMenuListener listener){
		menu = new SlidingMenu(activity);
		this.listener = listener;
		initSlidingMenu(activity);
	}
	
	private void initSlidingMenu(final Activity activity){
		// The handler is bound to the looper of the thread that constructs the menu, so refreshes
		// posted from the request callback run there.
		refreashMenuHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				((MySimpleAdapter)menu_listView_status.getAdapter()).notifyDataSetChanged();
				((MySimpleAdapter)menu_listView_subtype.getAdapter()).notifyDataSetChanged();
			}
		};
		//初始化侧滑菜单
		menu.setMode(SlidingMenu.RIGHT);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.sliding_menu_shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        //对标题和内容进行关联
        menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        // setMenu must come before the lookups below, because the filter views can only be found
        // through the activity once the menu layout is attached.
        menu.setMenu(R.layout.vip_farm_ser_filter);
        menu_listView_status = (MyGridView)((LinearLayout)activity.findViewById(R.id.menu_layout)).findViewById(R.id.menu_listView_status);
        //获取分类
        menu_listView_subtype = (MyGridView)((LinearLayout)activity.findViewById(R.id.menu_layout2)).findViewById(R.id.menu_Gridview2);
        
        statusgridview=(TextView) activity.findViewById(R.id.statusTextView);
        
        subtypgridview=(TextView) activity.findViewById(R.id.typegridview); 
        /*
		 * 筛选菜单中Gridview的绑定
		 * */
		menu_listView_status.setAdapter(new MySimpleAdapter(activity,
				statusList,
				R.layout.main_listitem ,
				new String[]{"menuValue","menu"},
				new int[]{R.id.menuValue,R.id.menu}));
		
		menu_listView_subtype.setAdapter(new MySimpleAdapter(activity,
				subtypeList,
				R.layout.main_listitem ,
				new String[]{"menuValue","menu"},
				new int[]{R.id.menuValue,R.id.menu}));
		
		/*
		 * 筛选菜单中Gridview的事件监听
		 * */
		((MySimpleAdapter)menu_listView_status.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
			// Runs for each rendered cell, so a recycled cell gets the background for its own flag
			// and not one left over from an earlier row.
			@Override
			public void callBackViewListener(Map<String, Object> data, View view,
					ViewGroup parent, int position) {
				
				if((Boolean)data.get("menuFlag")){
					((TextView)view.findViewById(R.id.menu)).setBackgroundResource(R.drawable.select_drawable);
				}else{
					((TextView)view.findViewById(R.id.menu)).setBackgroundResource(R.drawable.normal_drawable);
				}
			}
			
		});
		
		
		((MySimpleAdapter)menu_listView_subtype.getAdapter()).setViewListener(new MySimpleAdapter.ViewListener() {
			// Same painting rule as the status grid.
			@Override
			public void callBackViewListener(Map<String, Object> data, View view,
					ViewGroup parent, int position) {
				
				if((Boolean)data.get("menuFlag")){
					((TextView)view.findViewById(R.id.menu)).setBackgroundResource(R.drawable.select_drawable);
				}else{
					((TextView)view.findViewById(R.id.menu)).setBackgroundResource(R.drawable.normal_drawable);
				}
			}
		});
		
		menu_listView_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the tapped entry, then rebuilds the summary from all flagged labels in
				// list order, each followed by a comma: with labels A and B flagged the text is
				// "A,B,".
				if((Boolean)statusList.get(position).get("menuFlag")){
					statusList.get(position).put("menuFlag", false);
				}else{
					statusList.get(position).put("menuFlag",true);
				}
				String temp="";
				for(Map<String, Object> map:statusList){
					if((Boolean)map.get("menuFlag")){
						temp+=map.get("menu")+",";
					}
				}
				statusgridview.setText(temp);
				//渲染
				((MySimpleAdapter)menu_listView_status.getAdapter()).notifyDataSetChanged();
			}
		});
		// 绑定事件监听
		menu_listView_subtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same toggle and summary rebuild as the status grid, for subtypes.
				Map<String,Object> map=subtypeList.get(position);
				if((Boolean)map.get("menuFlag")){
					map.put("menuFlag", false);
				}else{
					map.put("menuFlag",true);
				}
				String temp="";
				for(Map<String, Object> mapsubtype:subtypeList){
					if((Boolean)mapsubtype.get("menuFlag")){
						temp+=mapsubtype.get("menu")+",";
					}
				}
				subtypgridview.setText(temp);
				//渲染
				((MySimpleAdapter)menu_listView_subtype.getAdapter()).notifyDataSetChanged();
			}
		});
		
		/*
		 * 重置确定按钮
		 * */
		resert_select=(Button) activity.findViewById(R.id.resert_select);
		select_button_sure = (Button) activity.findViewById(R.id.select_button_sure);
			
		//筛选之重置
		resert_select.setOnClickListener(new View.OnClickListener() {

			// Clears both summaries and every flag, then has the listener rerun the query. Unlike
			// confirm, this leaves the drawer open.
			@Override
			public void onClick(View v) {
				//重置文本框
				statusgridview.setText("");
				subtypgridview.setText("");
				//设置flag结果为false,筛选栏全部选中效果取消
				for(Map<String,Object> cropMap:statusList){
					cropMap.put("menuFlag", false);
				}
				((MySimpleAdapter)menu_listView_status.getAdapter()).notifyDataSetChanged();
				
				for(Map<String,Object> subtypeMap:subtypeList){
					subtypeMap.put("menuFlag", false);
				}
				((MySimpleAdapter)menu_listView_subtype.getAdapter()).notifyDataSetChanged();
				//执行动作
				listener.doReset();
			}
		});
		
		//筛选菜单之确定
		select_button_sure.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Closes the drawer before the listener reruns the query with the current flags.
				menu.toggle();
				listener.doSure();
			}
		});
	}
	
	//获取筛选参数
	@SuppressWarnings("unchecked")
	private void getFilterInfo(Context context){
		Map<String,Object> params = new HashMap<String,Object>();
		// Needs vipInfo to be set; setVipInfo assigns it just before calling this method.
		params.put("memberno", this.vipInfo.getMemberno());
		RequestUtil.sendRequestInfo(context
				, "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00014"
				, params, new MyLoginResultCallback(context) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject)resultObject;
						QueryValueObject queryResult = jo.toBean(QueryValueObject.class);
						// Each result row is read by position: column 0 names the group (status or
						// subtype), column 1 is the value sent back in queries and column 2 is the
						// label. Rows of any other group are dropped, and each new entry starts
						// unselected.
						Iterator<List> ita = queryResult.getResult().iterator();
						while (ita.hasNext()) {
							ArrayList<Object> list = (ArrayList<Object>) ita.next();
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("menuFlag", false);
							map.put("menuValue", list.get(1)); 
							map.put("menu", list.get(2));
							if(list.get(0).equals("status")){
								statusList.add(map);
							}else if(list.get(0).equals("subtype")){
								subtypeList.add(map);
							}
						}
						// The adapter refresh goes through the handler and is not done here, so it
						// runs on the thread that built the menu.
						refreashMenuHandler.sendEmptyMessage(0);
					}
					
				});
		
	}
	
	public void toggle(){
		this.menu.toggle();
	}
	
	public SlidingMenu getMenu(){
		return menu;
	}
	
	//查询时候需要调用的方法，筛选参数
	public Map<String,Object> findFilterParams(){
		Map<String,Object> result = new HashMap<String,Object>();
		//拼装结构
		String status = "";
		// Each flagged value is prefixed with a comma, and the first character is dropped
		// afterwards. For example, values 1 and 3 give ",1,3" and then "1,3". With nothing
		// flagged, the parameter is an empty string.
		for (Map<String,Object> cropMap:statusList) {
			if((Boolean)cropMap.get("menuFlag")){
				status+=","+cropMap.get("menuValue");
			}
		}
		status = status==null||status.trim().length()==0?"":status.substring(1);
		result.put("status", status);
		
		String subno = "";
		// subno is built the same way from the subtype entries.
		for (Map<String,Object> cropMap:subtypeList) {
			if((Boolean)cropMap.get("menuFlag")){
				subno+=","+cropMap.get("menuValue");
			}
		}
		subno = subno==null||subno.trim().length()==0?"":subno.substring(1);
		result.put("subno", subno);

		return result;
	}

	/**
	 * Stores the member and starts the option request at once with the menu's context. Response
	 * rows are added to the existing lists.
	 */
	public void setVipInfo(MemberValueObject vipInfo) {
		this.vipInfo = vipInfo;
		this.getFilterInfo(menu.getContext());
	}

}
