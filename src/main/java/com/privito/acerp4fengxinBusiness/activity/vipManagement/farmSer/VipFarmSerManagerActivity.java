/*
 * Hosts the member service screen. It reads the member passed in the launching intent, attaches a
 * right-side filter menu and a paged service list fragment, and routes filter actions back into
 * that list. The fragment asks this activity for query parameters through findFilterParams, which
 * combines the menu's selected values with the member number kept in inner state under the key
 * vipInfo. Reset and confirm in the menu both rerun the fragment query, and the add button
 * forwards the same member object to the add-service screen.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.farmSer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyFragmentActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.AddFarmSerActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.QueryInterface;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.ServiceFilterListener;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerSlidingMenu.FarmSerSlidingMenuListener;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.farmSer.fragment.VipFarmSerFragment;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.farmSer.vipFarmSerSlidingMenu.VipFarmSerSlidingMenu;

import java.io.Serializable;
import java.util.Map;

public class VipFarmSerManagerActivity extends MyFragmentActivity implements ServiceFilterListener,FarmSerSlidingMenuListener{
	
	//创建fragment
	private QueryInterface fragment;
	private TextView btnRight;
	private Button addFargmentButton;
	private VipFarmSerSlidingMenu slidingMenu;
	/**
	 * Builds the screen in an order the callbacks rely on: the filter menu exists before
	 * receiveInfo hands it the member, and the fragment gets this activity as its filter listener
	 * before the transaction that adds it is committed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_farm_ser_manager);
		((TextView)findViewById(R.id.headerbar_title)).setText("会员服务");
		//显示筛选
		btnRight = (TextView)findViewById(R.id.btn_right);
		btnRight.setText("筛选");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is created a few lines below, but this click only runs after onCreate
				// returns, so the field is set by then.
				slidingMenu.toggle();
			}
		});
		//筛选菜单
		slidingMenu =  new VipFarmSerSlidingMenu(VipFarmSerManagerActivity.this,this);
		//动态加载Fragment
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.memberFarmSerFargment);
		// After a configuration change the framework puts the old fragment back into this
		// container, so it is reused instead of adding a second one. Its listener is set again
		// because a recreated fragment starts with a null field.
		if (restored instanceof QueryInterface) {
			fragment = (QueryInterface) restored;
			fragment.setFilterListener(this);
		} else {
		fragment = new VipFarmSerFragment();
		fragment.setFilterListener(this);
		FragmentManager fm = getSupportFragmentManager();  
	    FragmentTransaction transaction = fm.beginTransaction();  
	    transaction.add(R.id.memberFarmSerFargment, (Fragment) fragment);
	    transaction.commit();  
	    
		}
	    //添加服务
	    addFargmentButton = (Button)findViewById(R.id.btn_center);
	    addFargmentButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VipFarmSerManagerActivity.this,AddFarmSerActivity.class);
				Bundle bundle = new Bundle();
				// The member is cast to Serializable for the bundle, so MemberValueObject must
				// implement it or this click throws ClassCastException.
				bundle.putSerializable("vipInfo", (Serializable) VipFarmSerManagerActivity.this.getInnerState("vipInfo", new MemberValueObject()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
	    });
	    
	    // Runs last because it calls setVipInfo on the menu built above.
	    receiveInfo();
	}
	
	private void receiveInfo(){
		Bundle bundle = this.getIntent().getExtras();
		if (bundle!=null) {
			// The member is stored first and then read back for the menu, whose setVipInfo starts
			// loading the filter options for that member.
			this.putInnerState("vipInfo",(MemberValueObject)bundle.getSerializable("vipInfo"));
			this.slidingMenu.setVipInfo(this.getInnerState("vipInfo",new MemberValueObject()));
		} else {
			// Without extras there is no member to scope the query, so an error toast is shown and
			// the activity closes.
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
			this.finish();
		}
	}

	@Override
	public void doReset() {
		// Reset and confirm both rerun the same query, and the current selections are read fresh
		// through findFilterParams each time.
		fragment.doQuery();
	}

	@Override
	public void doSure() {
		fragment.doQuery();
	}

	@Override
	public Map<String, Object> findFilterParams() {
		Map<String,Object> result = slidingMenu.findFilterParams();
		// Adds the member number beside the menu's status and subno entries, so each list query is
		// limited to this member. The map is a new one that the menu builds on every call.
		result.put("memberno", this.getInnerState("vipInfo",new MemberValueObject()).getMemberno());
		return result;
	}
}
