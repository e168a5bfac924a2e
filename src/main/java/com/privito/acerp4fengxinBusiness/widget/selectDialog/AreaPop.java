/*
 * A full-width popup for choosing an area across five levels: province, city, county, town and
 * village. Each level has a tab TextView, a cursor marker and a ListView, and only one list is
 * shown at a time. Showing a list first calls loadData on that level's helper object. The public
 * setXListener methods advance the chain after a pick at their level: they put the level name from
 * areaInfo on its tab, reveal the next tab with a placeholder and hide the deeper tabs. The
 * village step dismisses the popup and reports areaInfo to the listener. While the popup is shown,
 * the host activity window is dimmed to alpha 0.5, and it is restored to 1.0 on dismiss.
 */
package com.privito.acerp4fengxinBusiness.widget.selectDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.model.area.AreaInfo;

public class AreaPop extends PopupWindow{
	private View conentView;
	
	/**
	 * Tabs, one per level; a picked name is shown in #C7000A, and a tab still waiting for a choice
	 * is shown in black.
	 */
	private TextView rb_province,rb_city,rb_area,rb_town,rb_villager;
	/**
	 * Cursor markers under the tabs; selectCursor keeps at most one of them visible.
	 */
	private TextView select_cursor1,select_cursor2, select_cursor3, select_cursor4, select_cursor5;
	private ListView lv_province,lv_city,lv_county,lv_town,lv_village;
	/**
	 * Per-level helpers, built in the constructor after initView because they take the list views
	 * it finds.
	 */
	private Province province;
	private City city;
	private Country countriy;
	private Town town;
	private Village village;
	private Context mContext;
	
	private ImageView dismisspop;
	/**
	 * Shared selection state, never null because the constructor substitutes an empty AreaInfo;
	 * the tab texts are read from it.
	 */
	private AreaInfo areaInfo;
	private OnChooseAreaListener listener;
	
	public interface OnChooseAreaListener{
		public void onChooseArea(AreaInfo areaInfo);
	}
	
	protected AreaInfo getAreaInfo() {
		return areaInfo;
	}
	
	/**
	 * The order matters: initView finds the views, the helpers need the list views, initData fills
	 * the tabs from areaInfo, and only then is the province list loaded and shown.
	 */
	public AreaPop(final Context context,AreaInfo areaInfo,OnChooseAreaListener listener) {
		super(context);
		this.areaInfo = areaInfo==null?new AreaInfo():areaInfo;
		this.listener = listener;
		this.mContext = context;
		initView(context);
		province = new Province(context,this,lv_province);
		city = new City(context,this,lv_city);
		countriy = new Country(context, this, lv_county);
		town = new Town(context,this,lv_town);
		village = new Village(context,this,lv_village);
		initData();
		setProvinceListViewVisible();
		
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Undoes the dimming applied in showAtLocation, whatever way the popup was closed.
				setAlpha(1.0f, context);				
			}
		});
		
		dismisspop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	private void initView(Context context){
		conentView = View.inflate(context, R.layout.activity_city2, null);
		// 设置视图
		initPopView();
		this.setContentView(conentView);
		// 设置弹出窗体的宽高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		// 设置弹出窗体显示时的动画
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		
	}
	
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the host window before the popup appears; the dismiss listener restores it.
		setAlpha(0.5f, mContext);
		super.showAtLocation(parent, gravity, x, y);
	}
	
	/**
	 * The context is cast to Activity, so the popup must be built from an Activity context; a null
	 * context leaves the window unchanged.
	 */
	public void setAlpha(float alpha, Context context) {
        if (context != null) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }
	
	/**
	 * Each non-empty level name in areaInfo puts that name on its tab in the highlight colour, and
	 * some blocks also reset the next tab to black. For example, with only a province and a city
	 * set, the province block first sets the city tab black, then the city block turns it red with
	 * the city name; the deeper tabs keep their layout state. The cursor always starts on the
	 * province tab.
	 */
	private void initData(){
		if(!TextUtils.isEmpty(areaInfo.getProvinceName())){
			rb_province.setTextColor(Color.parseColor("#C7000A"));
			rb_city.setTextColor(Color.parseColor("#000000"));
			rb_province.setText(areaInfo.getProvinceName());
			rb_province.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(areaInfo.getCityName())){
			rb_city.setTextColor(Color.parseColor("#C7000A"));
			rb_city.setText(areaInfo.getCityName());
			rb_city.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(areaInfo.getCountyName())){
			rb_area.setTextColor(Color.parseColor("#C7000A"));
			rb_area.setText(areaInfo.getCountyName());
			rb_area.setVisibility(View.VISIBLE);
			rb_town.setTextColor(Color.parseColor("#000000"));
		}
		if(!TextUtils.isEmpty(areaInfo.getTownName())){
			rb_town.setTextColor(Color.parseColor("#C7000A"));
			rb_town.setText(areaInfo.getTownName());
			rb_town.setVisibility(View.VISIBLE);
			rb_villager.setTextColor(Color.parseColor("#000000"));
		}
		if(!TextUtils.isEmpty(areaInfo.getVillageName())){
			rb_villager.setTextColor(Color.parseColor("#C7000A"));
			rb_villager.setText(areaInfo.getVillageName());
			rb_villager.setVisibility(View.VISIBLE);
		}
		selectCursor(1);
	}
	
	private void initPopView() {
		
		// 获取控件
		rb_province = (TextView) conentView.findViewById(R.id.rb_province);
		rb_city = (TextView) conentView.findViewById(R.id.rb_city);
		rb_area = (TextView) conentView.findViewById(R.id.rb_area);
		rb_town = (TextView) conentView.findViewById(R.id.rb_town);
		rb_villager = (TextView) conentView.findViewById(R.id.rb_villager);
		select_cursor1 = (TextView) conentView.findViewById(R.id.select_cursor1);
		select_cursor2 = (TextView) conentView.findViewById(R.id.select_cursor2);
		select_cursor3 = (TextView) conentView.findViewById(R.id.select_cursor3);
		select_cursor4 = (TextView) conentView.findViewById(R.id.select_cursor4);
		select_cursor5 = (TextView) conentView.findViewById(R.id.select_cursor5);

		lv_province = (ListView) conentView.findViewById(R.id.lv_province);
		lv_city = (ListView) conentView.findViewById(R.id.lv_city);
		lv_county = (ListView) conentView.findViewById(R.id.lv_county);
		lv_town = (ListView) conentView.findViewById(R.id.lv_town);
		lv_village = (ListView) conentView.findViewById(R.id.lv_village);
		dismisspop = (ImageView) conentView.findViewById(R.id.dismisspop);
		
		
		/*省的标签点击事件*/
		rb_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCursor(1);
				setProvinceListViewVisible();
			}
		});
		/*市的标签点击事件*/
		rb_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCursor(2);
				setCityListViewVisible();
			}
		});
		/*区的标签点击事件*/
		rb_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCursor(3);
				setCountyListViewVisible();
			}
		});
		/*街道的标签点击事件*/
		rb_town.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCursor(4);
				setTownListViewVisible();
			}
		});
		/*村的标签点击事件*/
		rb_villager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCursor(5);
				setVillageListViewVisible();
			}
		});
	}
	
	/**
	 * Runs after a province pick: the city tab shows the placeholder in black, the county, town
	 * and village tabs are hidden, and the city list is loaded and shown with the cursor moved to
	 * tab 2. The province list scrolls to the picked position so that row is in view if the user
	 * goes back.
	 */
	public void setProvinceListener(View view, int position, long id){
		rb_province.setText(areaInfo.getProvinceName());
		rb_province.setTextColor(Color.parseColor("#C7000A"));
		rb_province.setVisibility(View.VISIBLE);
		rb_city.setVisibility(View.VISIBLE);
		select_cursor1.setVisibility(View.VISIBLE);
		rb_villager.setVisibility(View.GONE);
		rb_city.setText("请选择");
		rb_city.setTextColor(Color.parseColor("#000000"));
		rb_area.setVisibility(View.GONE);
		rb_town.setVisibility(View.GONE);
		setCityListViewVisible();
		selectCursor(2);
		lv_province.smoothScrollToPosition(position);
	}
	
	/**
	 * Same advance one level down: the county tab gets the placeholder, town and village tabs are
	 * hidden, and the county list is loaded with the cursor on tab 3.
	 */
	public void setCityListener(View view, int position, long id){
		rb_city.setText(areaInfo.getCityName());
		rb_city.setTextColor(Color.parseColor("#C7000A"));
		rb_province.setVisibility(View.VISIBLE);
		rb_city.setVisibility(View.VISIBLE);
		rb_area.setVisibility(View.VISIBLE);
		rb_area.setText("请选择");
		rb_area.setTextColor(Color.parseColor("#000000"));
		rb_town.setVisibility(View.GONE);
		rb_villager.setVisibility(View.GONE);
		setCountyListViewVisible();
		selectCursor(3);
	}
	
	/**
	 * Advances to the town level; only the village tab stays hidden.
	 */
	public void setCountyListener(View view, int position, long id){
		rb_area.setText(areaInfo.getCountyName());
		rb_area.setTextColor(Color.parseColor("#C7000A"));
		rb_province.setVisibility(View.VISIBLE);
		rb_city.setVisibility(View.VISIBLE);
		rb_area.setVisibility(View.VISIBLE);
		rb_town.setVisibility(View.VISIBLE);
		rb_town.setText("请选择");
		rb_town.setTextColor(Color.parseColor("#000000"));
		rb_villager.setVisibility(View.GONE);
		setTownListViewVisible();
		selectCursor(4);
	}
	
	/**
	 * Advances to the last level: every tab is visible, and the village tab shows the placeholder.
	 */
	public void setTownListener(View view, int position, long id){
		rb_town.setText(areaInfo.getTownName());
		rb_town.setTextColor(Color.parseColor("#C7000A"));
		rb_province.setVisibility(View.VISIBLE);
		rb_city.setVisibility(View.VISIBLE);
		rb_area.setVisibility(View.VISIBLE);
		rb_town.setVisibility(View.VISIBLE);
		rb_villager.setVisibility(View.VISIBLE);
		rb_villager.setText("请选择");
		rb_villager.setTextColor(Color.parseColor("#000000"));
		setVillageListViewVisible();
		selectCursor(5);
	}
	
	@SuppressLint("ResourceAsColor")
	public void setVillageListener(View view, int position, long id){
		rb_villager.setText(areaInfo.getVillageName());
		rb_villager.setTextColor(Color.parseColor("#C7000A"));
		rb_province.setVisibility(View.VISIBLE);
		rb_city.setVisibility(View.VISIBLE);
		rb_area.setVisibility(View.VISIBLE);
		rb_town.setVisibility(View.VISIBLE);
		rb_villager.setVisibility(View.VISIBLE);
		this.dismiss();
		if(listener!=null){
			listener.onChooseArea(areaInfo);
		}
	}
	
	/**
	 * loadData runs every time a level is shown, so going back to a tab loads that level again.
	 */
	private void setProvinceListViewVisible(){
		province.loadData();
		lv_province.setVisibility(View.VISIBLE);
		lv_city.setVisibility(View.GONE);
		lv_county.setVisibility(View.GONE);
		lv_town.setVisibility(View.GONE);
		lv_village.setVisibility(View.GONE);
	}
	
	private void setCityListViewVisible(){
		city.loadData();
		lv_province.setVisibility(View.GONE);
		lv_city.setVisibility(View.VISIBLE);
		lv_county.setVisibility(View.GONE);
		lv_town.setVisibility(View.GONE);
		lv_village.setVisibility(View.GONE);
	}
	
	private void setCountyListViewVisible(){
		countriy.loadData();
		lv_province.setVisibility(View.GONE);
		lv_city.setVisibility(View.GONE);
		lv_county.setVisibility(View.VISIBLE);
		lv_town.setVisibility(View.GONE);
		lv_village.setVisibility(View.GONE);
	}
	
	private void setTownListViewVisible(){
		town.loadData();
		lv_province.setVisibility(View.GONE);
		lv_city.setVisibility(View.GONE);
		lv_county.setVisibility(View.GONE);
		lv_town.setVisibility(View.VISIBLE);
		lv_village.setVisibility(View.GONE);
	}
	
	private void setVillageListViewVisible(){
		village.loadData();
		lv_province.setVisibility(View.GONE);
		lv_city.setVisibility(View.GONE);
		lv_county.setVisibility(View.GONE);
		lv_town.setVisibility(View.GONE);
		lv_village.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides all five markers, then shows the one for i; a value outside 1 to 5 leaves all of them
	 * hidden.
	 */
	public void selectCursor(int i){
		select_cursor1.setVisibility(View.INVISIBLE);
		select_cursor2.setVisibility(View.INVISIBLE);
		select_cursor3.setVisibility(View.INVISIBLE);
		select_cursor4.setVisibility(View.INVISIBLE);
		select_cursor5.setVisibility(View.INVISIBLE);
		switch (i) {
		case 1:
			select_cursor1.setVisibility(View.VISIBLE);
			break;
		case 2:
			select_cursor2.setVisibility(View.VISIBLE);
			break;
		case 3:
			select_cursor3.setVisibility(View.VISIBLE);
			break;
		case 4:
			select_cursor4.setVisibility(View.VISIBLE);
			break;
		case 5:
			select_cursor5.setVisibility(View.VISIBLE);
			break;
		}

	}
}
