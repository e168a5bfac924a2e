/*
 * Shows one crop follow-up record read-only: its description, its full entry time, and the month
 * and two-digit day taken from the same date. receiveInfo reads the record from the
 * "memberCropDescs" extra and flattens its nine photo slots into listPhoto before the views are
 * bound; the back button closes the screen.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.plant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropDescValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.adapter.PlantPhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipPlantFollowInfoActivity extends Activity {
	private TextView titleView;		  //头标题
	private TextView monthView;       //月份文本
	private TextView dateView;		  //日期文本
	private TextView timeView;        //时间文本
	private TextView describeView;    //作物跟踪记录描述详情
	private Button backButton;		  //返回按钮
	/**
	 * Starts as an empty record and is replaced when the intent carries extras.
	 */
	private MemberCropDescValueObject memberCropDesc = new MemberCropDescValueObject();//跟踪记录值对象
	private List<Map<String,Object>> listPhoto = new ArrayList<Map<String,Object>>();
	private List<String> plantPhotoList = new ArrayList<String>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The record must be loaded before bindInfoAndListener reads its fields, and bindComponent
		// must set the layout before any view is used.
		this.receiveInfo();
		this.bindComponent();
		this.bindInfoAndListener();
	}
	
	/**
	 * 绑定数据和组件
	 */
	protected void bindInfoAndListener() {
		this.titleView.setText("作物跟踪记录详情");
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setBackgroundResource(R.drawable.btn_return);
		@SuppressWarnings("unused")
		PlantPhotoAdapter adapter = new PlantPhotoAdapter(getApplicationContext(),listPhoto);
		this.describeView.setText(memberCropDesc.getDsc());
		// The full timestamp is shown in the device locale's format.
		this.timeView.setText(memberCropDesc.getInDate().toLocaleString());
		// getMonth counts from zero, so one is added: a January date shows "1".
		int month = memberCropDesc.getInDate().getMonth() + 1;
		this.monthView.setText(month + "");//月份
		// The day is padded to two digits: the 5th shows "05", the 12th shows "12".
		this.dateView.setText((memberCropDesc.getInDate().getDate() < 10 ? "0"+memberCropDesc.getInDate().getDate() : ""+memberCropDesc.getInDate().getDate()));//获取日期
		//返回按钮事件处理
		this.backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				VipPlantFollowInfoActivity.this.finish();
			}
		});
	}

	protected void bindComponent() {
		this.setContentView(R.layout.plant_follow_detail_layout);
		this.titleView = (TextView) this.findViewById(R.id.headerbar_title);
		this.monthView = (TextView) this.findViewById(R.id.month);
		this.dateView = (TextView) this.findViewById(R.id.date);
		this.timeView = (TextView) this.findViewById(R.id.plantFollowTime);
		// The left header button serves as the back button here.
		this.backButton = (Button) this.findViewById(R.id.btn_left);
		this.describeView = (TextView) this.findViewById(R.id.plantFollowDescribe);
	}
	
	private void receiveInfo() {
		//接收信息
		Bundle extras = this.getIntent().getExtras();
		if(extras != null){
			// Without extras, the empty record from the field initializer stays.
			memberCropDesc = (MemberCropDescValueObject)extras.getSerializable("memberCropDescs");
		}
		// Runs after the record is replaced so that the photo list reflects the received slots.
		listPhotoData();
	}
	
	/**
	 * 加载图片数据
	 */
	private void listPhotoData() {
		Map<String,Object> dataSourceMap = new HashMap<String,Object>();
		// A slot counts only if it is not null and not blank after trimming; the address itself is
		// stored untrimmed.
		if(memberCropDesc.getPhotoUrl1() != null && memberCropDesc.getPhotoUrl1().toString().trim().length() != 0){
			dataSourceMap.put("photoAddr", "remoteImage://" + memberCropDesc.getPhotoUrl1().toString());
			listPhoto.add(dataSourceMap);
		}
		if(memberCropDesc.getPhotoUrl2() != null && memberCropDesc.getPhotoUrl2().toString().trim().length() != 0){
			// Slots 2 to 9 each build a new map, so no two list entries share one.
			Map<String,Object> dataSourceMap2 = new HashMap<String,Object>();
			dataSourceMap2.put("photoAddr", "remoteImage://" + memberCropDesc.getPhotoUrl2().toString());
			listPhoto.add(dataSourceMap2);
		}
		if(memberCropDesc.getPhotoUrl3() != null && memberCropDesc.getPhotoUrl3().toString().trim().length() != 0){
			Map<String,Object> dataSourceMap2 = new HashMap<String,Object>();
			dataSourceMap2.put("photoAddr", "remoteImage://" + memberCropDesc.getPhotoUrl3().toString());
			listPhoto.add(dataSourceMap2);
		}
		if(memberCropDesc.getPhotoUrl4() != null && memberCropDesc.getPhotoUrl4().toString().trim().length() != 0){
			Map<String,Object> dataSourceMap2 = new HashMap<String,Object>();
			dataSourceMap2.put("photoAddr", "remoteImage://" + memberCropDesc.getPhotoUrl4().toString());
			listPhoto.add(dataSourceMap2);
		}
		if(memberCropDesc.getPhotoUrl5() != null && memberCropDesc.getPhotoUrl5().toString().trim().length() != 0){
			Map<String,Object> dataSourceMap2 = new HashMap<String,Object>();
			dataSourceMap2.put("photoAddr", "remoteImage://" + memberCropDesc.getPhotoUrl5().toString());
			listPhoto.add(dataSourceMap2);
		}
		if(memberCropDesc.getPhotoUrl6() != null && memberCropDesc.getPhotoUrl6().toString().trim().length() != 0){
			Map<String,Object> dataSourceMap2 = new HashMap<String,Object>();
			dataSourceMap2.put("photoAddr", "remoteImage://" + memberCropDesc.getPhotoUrl6().toString());
			listPhoto.add(dataSourceMap2);
		}
		if(memberCropDesc.getPhotoUrl7() != null && memberCropDesc.getPhotoUrl7().toString().trim().length() != 0){
			Map<String,Object> dataSourceMap2 = new HashMap<String,Object>();
			dataSourceMap2.put("photoAddr", "remoteImage://" + memberCropDesc.getPhotoUrl7().toString());
			listPhoto.add(dataSourceMap2);
		}
		if(memberCropDesc.getPhotoUrl8() != null && memberCropDesc.getPhotoUrl8().toString().trim().length() != 0){
			Map<String,Object> dataSourceMap2 = new HashMap<String,Object>();
			dataSourceMap2.put("photoAddr", "remoteImage://" + memberCropDesc.getPhotoUrl8().toString());
			listPhoto.add(dataSourceMap2);
		}
		if(memberCropDesc.getPhotoUrl9() != null && memberCropDesc.getPhotoUrl9().toString().trim().length() != 0){
			Map<String,Object> dataSourceMap2 = new HashMap<String,Object>();
			dataSourceMap2.put("photoAddr", "remoteImage://" + memberCropDesc.getPhotoUrl9().toString());
			listPhoto.add(dataSourceMap2);
		}
	}
	
}
