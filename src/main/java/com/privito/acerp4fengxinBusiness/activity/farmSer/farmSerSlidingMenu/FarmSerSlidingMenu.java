/*
 * Builds a right-side sliding filter menu attached to an activity, with four multi-select grids
 * for crop, area, subtype and member type. Each grid is backed by a list of row maps holding a
 * selection flag, a value code and a label. Construction sends one report request whose result
 * rows are sorted into the four lists by category, and the success callback posts to a Handler
 * that redraws the grids. Tapping a cell toggles its flag and rewrites the matching summary text.
 * Reset clears every flag and confirm closes the menu, and each then notifies the listener.
 * findFilterParams turns the current flags, plus any pending default subtype, into query
 * parameters.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerSlidingMenu;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.queryValueObject.QueryValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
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

public class FarmSerSlidingMenu {
	private MyGridView menu_listView_crop; // 作物类别
	private MyGridView menu_listView_area; // 区域类别
	private MyGridView menu_listView_subtype;// 子类别
	private MyGridView menu_listView_vipType;//会员类型
	private TextView cropgridview;// 作物类别文本框 界面上的
	private TextView areagridview;// 区域类别文本框 界面上的
	private TextView subtypgridview;// 子类别文本框 界面上的
	private TextView vipTypeTextView;//会员类型
	/**
	 * Each row map carries "menuFlag" (Boolean selection), "menuValue" (the code sent by
	 * findFilterParams) and "menu" (the label shown). The same list objects back the grid
	 * adapters, so edits here appear after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> vipTypeList = new ArrayList<Map<String,Object>>();//会员类型
	private List<Map<String, Object>> cropList = new ArrayList<Map<String, Object>>();// 作物类别
	private List<Map<String, Object>> areatype = new ArrayList<Map<String, Object>>();// 区域类别
	private List<Map<String, Object>> subtype = new ArrayList<Map<String, Object>>();// 农事子类别
	/**
	 * Bound to the Looper of the thread that builds this menu; the request callback posts to it so
	 * the grid refresh runs on that thread.
	 */
	private Handler refreashMenuHandler = null;
	private Button resert_select; // 重置
	private Button select_button_sure; // 确定
	private SlidingMenu menu;
	/**
	 * Subtype code to preselect. getFilterInfo clears it once a matching row is found, and while
	 * it stays set findFilterParams adds it to subno.
	 */
	private String defaultSubno;
	private FarmSerSlidingMenuListener listener;
	
	/**
	 * The filter request is sent during construction, so setDefaultSubno affects preselection only
	 * if it is called before the response is handled.
	 */
	public FarmSerSlidingMenu(Activity activity, FarmSerSlidingMenuListener listener){
		menu = new SlidingMenu(activity);
		this.listener = listener;
		initSlidingMenu(activity);
	}
	
	/**
	 * 初始化 导航栏
	 */
	private void initSlidingMenu(final Activity activity) {
		// Rebuilds the subtype summary first because a preselected default subtype is the only
		// flag that can be set before any tap, then redraws all four grids.
		refreashMenuHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				setSubTypGridViewValue();
				((MySimpleAdapter) menu_listView_crop.getAdapter())
						.notifyDataSetChanged();
				((MySimpleAdapter) menu_listView_area.getAdapter())
						.notifyDataSetChanged();
				((MySimpleAdapter) menu_listView_subtype.getAdapter())
						.notifyDataSetChanged();
				((MySimpleAdapter) menu_listView_vipType.getAdapter())
						.notifyDataSetChanged();
			}
		};

		menu.setMode(SlidingMenu.RIGHT);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.sliding_menu_shadow);

		// 设置滑动菜单视图的宽度
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		menu.setFadeDegree(0.35f);

		// Attaching and setting the menu layout must come before the findViewById calls below,
		// which look up views inside select_main.
		menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.select_main); // 不能修改 在布局文件 中了

		menu_listView_crop = (MyGridView) ((LinearLayout) activity
				.findViewById(R.id.menu_layout)).findViewById(R.id.menu_listView);
		menu_listView_area = (MyGridView) ((LinearLayout) activity
				.findViewById(R.id.menu_layout1))
				.findViewById(R.id.menu_Gridview1);
		menu_listView_subtype = (MyGridView) ((LinearLayout) activity
				.findViewById(R.id.menu_layout2))
				.findViewById(R.id.menu_Gridview2);
		menu_listView_vipType = (MyGridView) activity.findViewById(R.id.vipType_Gridview);
		// 依次从后台获取过滤器参数
		getFilterInfo(activity);
		cropgridview = (TextView) activity.findViewById(R.id.cropTextView);
		areagridview = (TextView) activity.findViewById(R.id.areaTextView);
		subtypgridview = (TextView) activity.findViewById(R.id.typegridview);
		vipTypeTextView = (TextView) activity.findViewById(R.id.vipTypeTextView);
		
		// Each adapter binds a row's "menuValue" and "menu" to the item's two text views.
		menu_listView_crop.setAdapter(new MySimpleAdapter(activity, cropList,
				R.layout.main_listitem, new String[] { "menuValue", "menu" },
				new int[] { R.id.menuValue, R.id.menu }));

		menu_listView_area.setAdapter(new MySimpleAdapter(activity, areatype,
				R.layout.main_listitem, new String[] { "menuValue", "menu" },
				new int[] { R.id.menuValue, R.id.menu }));
		menu_listView_subtype.setAdapter(new MySimpleAdapter(activity, subtype,
				R.layout.main_listitem, new String[] { "menuValue", "menu" },
				new int[] { R.id.menuValue, R.id.menu }));
		
		
		menu_listView_vipType.setAdapter(new MySimpleAdapter(activity, vipTypeList,
				R.layout.main_listitem, new String[] { "menuValue", "menu" },
				new int[] { R.id.menuValue, R.id.menu }));
		
		((MySimpleAdapter) menu_listView_crop.getAdapter())
				.setViewListener(new MySimpleAdapter.ViewListener() {

					@Override
					public void callBackViewListener(Map<String, Object> map,
							View convertView, ViewGroup parent, int position) {
						// The cast requires every row map to hold a Boolean menuFlag; rows built
						// in getFilterInfo always start with one.
						if ((Boolean) map.get("menuFlag")) {
							((TextView) convertView.findViewById(R.id.menu))
									.setBackgroundResource(R.drawable.select_drawable);
						} else {
							((TextView) convertView.findViewById(R.id.menu))
									.setBackgroundResource(R.drawable.normal_drawable);
						}
					}
				});

		((MySimpleAdapter) menu_listView_area.getAdapter())
				.setViewListener(new MySimpleAdapter.ViewListener() {

					@Override
					public void callBackViewListener(Map<String, Object> map,
							View convertView, ViewGroup parent, int position) {
						if ((Boolean) map.get("menuFlag")) {
							((TextView) convertView.findViewById(R.id.menu))
									.setBackgroundResource(R.drawable.select_drawable);
						} else {
							((TextView) convertView.findViewById(R.id.menu))
									.setBackgroundResource(R.drawable.normal_drawable);
						}
					}
				});

		((MySimpleAdapter) menu_listView_subtype.getAdapter())
		.setViewListener(new MySimpleAdapter.ViewListener() {

			@Override
			public void callBackViewListener(Map<String, Object> map,
					View convertView, ViewGroup parent, int position) {
				if ((Boolean) map.get("menuFlag")) {
					((TextView) convertView.findViewById(R.id.menu))
							.setBackgroundResource(R.drawable.select_drawable);
				} else {
					((TextView) convertView.findViewById(R.id.menu))
							.setBackgroundResource(R.drawable.normal_drawable);
				}
			}
		});
		
		((MySimpleAdapter) menu_listView_vipType.getAdapter())
		.setViewListener(new MySimpleAdapter.ViewListener() {

			@Override
			public void callBackViewListener(Map<String, Object> map,
					View convertView, ViewGroup parent, int position) {
				if ((Boolean) map.get("menuFlag")) {
					((TextView) convertView.findViewById(R.id.menu))
							.setBackgroundResource(R.drawable.select_drawable);
				} else {
					((TextView) convertView.findViewById(R.id.menu))
							.setBackgroundResource(R.drawable.normal_drawable);
				}
			}
		});
		
		// Flips the tapped row's flag, rewrites the crop summary text and redraws; the other three
		// grids follow the same pattern.
		menu_listView_crop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ((Boolean) cropList.get(position).get("menuFlag")) {
					cropList.get(position).put("menuFlag", false);
				} else {
					cropList.get(position).put("menuFlag", true);
				}
				setCropGridViewValue();
				
				((MySimpleAdapter) menu_listView_crop.getAdapter())
						.notifyDataSetChanged();
			}
		});

		menu_listView_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ((Boolean) areatype.get(position).get("menuFlag")) {
					areatype.get(position).put("menuFlag", false);
				} else {
					areatype.get(position).put("menuFlag", true);
				}
				setAreaGridViewValue();
				((MySimpleAdapter) menu_listView_area.getAdapter())
						.notifyDataSetChanged();
			}
		});
		menu_listView_subtype
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if ((Boolean) subtype.get(position).get("menuFlag")) {
							subtype.get(position).put("menuFlag", false);
						} else {
							subtype.get(position).put("menuFlag", true);
						}
						setSubTypGridViewValue();
						((MySimpleAdapter) menu_listView_subtype.getAdapter())
								.notifyDataSetChanged();
					}
				});
		
		menu_listView_vipType
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ((Boolean) vipTypeList.get(position).get("menuFlag")) {
					vipTypeList.get(position).put("menuFlag", false);
				} else {
					vipTypeList.get(position).put("menuFlag", true);
				}
				setVipTypeTextViewValue();
				((MySimpleAdapter) menu_listView_vipType.getAdapter())
						.notifyDataSetChanged();
			}
		});
		
		resert_select = (Button) activity.findViewById(R.id.resert_select);
		select_button_sure = (Button) activity
				.findViewById(R.id.select_button_sure);
		resert_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears texts and flags but leaves defaultSubno untouched, so an unmatched
				// default subtype is still sent by findFilterParams.
				cropgridview.setText("");
				areagridview.setText("");
				subtypgridview.setText("");
				vipTypeTextView.setText("");
				for (Iterator<Map<String, Object>> it = cropList.iterator(); it
						.hasNext();) {
					Map<String, Object> cropMap = it.next();
					cropMap.put("menuFlag", false);
				}
				((MySimpleAdapter) menu_listView_crop.getAdapter())
						.notifyDataSetChanged();

				for (Iterator<Map<String, Object>> it = areatype.iterator(); it
						.hasNext();) {
					Map<String, Object> areaMap = it.next();
					areaMap.put("menuFlag", false);
				}
				((MySimpleAdapter) menu_listView_area.getAdapter())
						.notifyDataSetChanged();

				for (Iterator<Map<String, Object>> it = subtype.iterator(); it
						.hasNext();) {
					Map<String, Object> subMap = it.next();
					subMap.put("menuFlag", false);
				}
				((MySimpleAdapter) menu_listView_subtype.getAdapter())
						.notifyDataSetChanged();
				
				for (Iterator<Map<String, Object>> it = vipTypeList.iterator(); it
				.hasNext();) {
					Map<String, Object> subMap = it.next();
					subMap.put("menuFlag", false);
				}
				((MySimpleAdapter) menu_listView_vipType.getAdapter())
				.notifyDataSetChanged();
				
				// The listener is told only after all four grids are redrawn.
				listener.doReset();
			}
		});

		select_button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the menu before notifying the listener.
				menu.toggle(); // 收起导航栏
				listener.doSure();
			}
		});
	}
	
	/**
	 * Joins the labels of selected rows in list order, each followed by a comma. For example,
	 * selected rows labelled A and B give "A,B,", and no selection gives an empty string.
	 */
	private void setVipTypeTextViewValue(){
		String str = "";
		for (Iterator<Map<String, Object>> it = vipTypeList.iterator(); it
				.hasNext();) {
			Map<String, Object> subMap = it.next();
			if ((Boolean) subMap.get("menuFlag")) {
				str += subMap.get("menu") + ",";
			}
		}
		vipTypeTextView.setText(str);
	}
	
	/**
	 * Same joining rule as setVipTypeTextViewValue, applied to subtypes; the Handler also calls it
	 * to show a preselected default.
	 */
	private void setSubTypGridViewValue(){
		String str = "";
		for (Iterator<Map<String, Object>> it = subtype.iterator(); it
				.hasNext();) {
			Map<String, Object> subMap = it.next();
			if ((Boolean) subMap.get("menuFlag")) {
				str += subMap.get("menu") + ",";
			}
		}
		subtypgridview.setText(str);
	}

	private void setAreaGridViewValue(){
		String str = "";
		for (Iterator<Map<String, Object>> it = areatype.iterator(); it
				.hasNext();) {
			Map<String, Object> areaMap = it.next();
			if ((Boolean) areaMap.get("menuFlag")) {
				str += areaMap.get("menu") + ",";
			}
		}
		areagridview.setText(str);
	}
	
	private void setCropGridViewValue(){
		String str = "";
		for (Iterator<Map<String, Object>> it = cropList.iterator(); it
				.hasNext();) {
			Map<String, Object> cropMap = it.next();
			if ((Boolean) cropMap.get("menuFlag")) {
				str += cropMap.get("menu") + ",";
			}
		}
		cropgridview.setText(str);
	}
	
	/**
	 * Loads all four option lists with one report request, and the success callback sorts the rows
	 * by category.
	 */
	private void getFilterInfo(Activity activity) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends "none" when nobody is logged in.
		params.put("buspsn", LogonUserInfo.getInstance().isLogin() ? LogonUserInfo.getInstance().getUserInfo().getUserCode() : "none"); //登陆成功后，传递  buspsn = 登陆人员编号
		RequestUtil.sendRequestInfo(activity,
				"dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00012", params, new MyLoginResultCallback(activity){
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo= (JsonObject)resultObject;
						QueryValueObject queryResult = jo.toBean(QueryValueObject.class);
						// Each result row is read as [category, value, label]. A row whose
						// category matches none of the four names is built but discarded.
						for(Iterator ita=queryResult.getResult().iterator();ita.hasNext();){
							ArrayList<Object> list = (ArrayList<Object>) ita.next();
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("menuFlag", false);
							map.put("menuValue", list.get(1));
							map.put("menu", list.get(2));
							if(list.get(0).equals("croptype")){
								cropList.add(map);
								continue;
							}
							if(list.get(0).equals("areatype")){
								areatype.add(map);
								continue;
							}
							if(list.get(0).equals("subtype")){
								// Compares the value's string form with defaultSubno; a blank
								// default never matches, and clearing it stops further matches.
								if(defaultSubno != null && defaultSubno.trim().length() != 0 && list.get(1).toString().equals(defaultSubno)){
									map.put("menuFlag", true);
									//一旦找到了默认子类，就不需要再找了
									defaultSubno = null;
								}
								subtype.add(map);
								continue;
							}
							if(list.get(0).equals("membertype")){
								vipTypeList.add(map);
								continue;
							}
						}
						// The message code is not read; any message triggers the refresh.
						refreashMenuHandler.sendEmptyMessage(0);
					}
				});
	}
	
	/**
	 * SlidingMenu.toggle opens the menu if it is closed and closes it if it is open.
	 */
	public void toggle(){
		menu.toggle(); // 收起导航栏 
	}
	
	public SlidingMenu getMenu(){
		return menu;
	}
	
	/**
	 * Call before the filter response is handled to get a preselected subtype; otherwise the code
	 * is only appended by findFilterParams.
	 */
	public void setDefaultSubno(String subno){
		this.defaultSubno = subno;
	}
	
	/**
	 * Builds query parameters from the current flags: comma-joined value codes for cropno,
	 * villageid and subno, and one digit per member type row.
	 */
	public Map<String, Object> findFilterParams() {
		Map<String,Object> result = new HashMap<String,Object>();
		// 获取参数
		String cropno = "";
		for (Iterator<Map<String, Object>> it = cropList.iterator(); it
				.hasNext();) {
			Map<String, Object> cropMap = it.next();
			if ((Boolean) cropMap.get("menuFlag")) {
				// Each selected code is prefixed by a comma. For example, codes 3 and 7 give
				// ",3,7", which substring(1) below turns into "3,7".
				cropno += "," + cropMap.get("menuValue");
			}
		}
		// With nothing selected the empty branch keeps an empty string, which is still put into
		// the result.
		if(cropno == null || cropno.trim().length() == 0){
		}
		else{
			cropno = cropno.substring(1);
		}
		result.put("cropno", cropno);
		String areano = "";
		for (Iterator<Map<String, Object>> it = areatype.iterator(); it
				.hasNext();) {
			Map<String, Object> areaMap = it.next();
			if ((Boolean) areaMap.get("menuFlag")) {
				areano += "," + areaMap.get("menuValue");
			}
		}
		if(areano == null || areano.trim().length() == 0){
		}
		else{
			areano = areano.substring(1);
		}
		result.put("villageid", areano);
		String subno = "";
		for (Iterator<Map<String, Object>> it = subtype.iterator(); it
				.hasNext();) {
			Map<String, Object> subMap = it.next();
			if ((Boolean) subMap.get("menuFlag")) {
				subno += "," + subMap.get("menuValue");
			}
		}
		// Subno combines selections with a pending default. With none selected and default 5 it
		// gives "5", and with 2 and 4 selected plus default 5 it gives "2,4,5". Without a default,
		// only the selections are used.
		if(subno == null || subno.trim().length() == 0){
			if(defaultSubno != null && defaultSubno.trim().length() != 0){
				subno = defaultSubno;
			}
		}
		else{
			subno = subno.substring(1);
			if(defaultSubno != null && defaultSubno.trim().length() != 0){
				subno += "," + defaultSubno;
			}
		}
		result.put("subno", subno);
		// 每个会员类型一位：选中为1，未选中为0
		StringBuffer vipTypeValue = new StringBuffer("");
		// The digit string follows list order. For example, four member types with the second and
		// fourth selected give "0101", and an empty list gives "".
		for(Iterator<Map<String, Object>> it=vipTypeList.iterator(); it.hasNext();){
			Map<String, Object> map = it.next();
			if((Boolean)map.get("menuFlag")){
				vipTypeValue.append(1);
			}else{
				vipTypeValue.append(0);
			}
		}
		result.put("membertype", vipTypeValue.toString());
		return result;
	}
}
