/*
 * Shows a member's delivery addresses in a list and lets the user add, edit, delete and dial them.
 * The member number and starting addresses come from the "vipInfo" extra. memberAddresses holds
 * the data, and dataChanged copies it into the row maps behind the adapter. Add and edit open
 * VipAddressManagerActivity with request codes 0 and 1, and its "result" extra is merged back in
 * onActivityResult. Deletion asks the server first, and each confirmed change goes through
 * dataChangedHandler, which also marks this screen's own result as RESULT_OK.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberAddressValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class VipAddressActivity extends Activity {
	private TextView titleView;
	private Button addButton;
	private ListView listView;//送货地址列表
	/**
	 * Row maps shown by the adapter, which was built with this instance. dataChanged clears and
	 * refills it in place and never reassigns it.
	 */
	private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	
	/***********************************************************/
	//inner info
	private String memberno;//会员编码
	/**
	 * Holds the address data behind the rows. Its indexes match adapter positions, and the row
	 * buttons and the delete dialog rely on that.
	 */
	private List<MemberAddressValueObject> memberAddresses = new ArrayList<MemberAddressValueObject>();//送货地址列表

	
	/**
	 * Order matters: bindComponent installs the adapter, and both bindInfoAndListener and
	 * loadValue (through dataChanged) fetch it with getAdapter.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.vip_deliver_address);	
    	//绑定全部组件
    	bindComponent();
    	//绑定组件信息和监听器
    	bindInfoAndListener();
		//加载数据
		loadValue();
	}
	
	//加载数据
	private void loadValue(){
    	//获取参数,
		Intent intent = getIntent();
		
    	Bundle bundle = intent.getExtras();
    	if (bundle!=null) {
    		// A missing bundle and a missing "vipInfo" both end the screen with the same error
    		// toast.
    		MemberValueObject result = (MemberValueObject) bundle.getSerializable("vipInfo");
			if (result!=null) {
				memberno = result.getMemberno();
				memberAddresses.addAll(result.getMemberAddresses());
				dataChanged();
			}else {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"信息不正确");
				finish();
			}
		}else {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"信息不正确");
			finish();
		}
	}
	
	//绑定组件信息和监听器
	private void bindInfoAndListener(){
		titleView.setText("会员送货地址");
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VipAddressActivity.this, VipAddressManagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("memberno",memberno);//会员编码
				intent.putExtras(bundle);
				// Request code 0 marks an add, and onActivityResult appends the returned address.
				// Only the member number is passed, so the manager opens a blank form.
				startActivityForResult(intent,0);
			}
		});
		
		// Runs for each row view the adapter builds. The listeners capture that row's position,
		// which indexes memberAddresses.
		getAdapter().setViewListener(new MySimpleAdapter.ViewListener() {
			public void callBackViewListener(Map<String, Object> data,final View view, ViewGroup parent,final int position) {
				view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						deleteAddressDialog(position);
					}
				});
				
				view.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {	
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(VipAddressActivity.this, VipAddressManagerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("memberno", memberno);//会员编码
						// Passing an existing address, with its tuid, puts the manager into edit
						// mode. Request code 1 makes onActivityResult replace the entry by tuid.
						bundle.putSerializable("memberAddress", memberAddresses.get(position));
						intent.putExtras(bundle);
						startActivityForResult(intent,1);
					}
				});
				
				//添加联系人电话点击事件
				TextView mobileView = (TextView) view.findViewById(R.id.mobile);
				// Underlines the number to show that it can be tapped.
				mobileView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
				mobileView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callPhone(((TextView)v).getText().toString());
					}
				});
			}
		});	
	}
	
	//绑定全部组件
	private void bindComponent(){
		titleView = (TextView) findViewById(R.id.headerbar_title);
		addButton = (Button) findViewById(R.id.save);
		listView = (ListView) findViewById(R.id.listview);
		
		System.out.println(list.size());
		// The key array and the id array are paired by index, so each key filled in dataChanged
		// lands in the view at the same position. For example, "mobile" goes to R.id.mobile.
		MySimpleAdapter adapter=new MySimpleAdapter(this,list,R.layout.vip_deliver_address_item,
					new String[]{"addressAlias","shopName","consigneeName","mobile","fullAddress"},
					new int[]{R.id.addressAlias,R.id.shopName,R.id.consigneeName,R.id.mobile,R.id.fullAddress});	
		listView.setAdapter(adapter);
	}
	
	private MySimpleAdapter getAdapter(){
		return (MySimpleAdapter) listView.getAdapter();
	}
	
    //参数变化对应的界面变化
    private void dataChanged(){
    	list.clear();
    	Map<String,Object> map;
    	int i=1;
    	for(MemberAddressValueObject address : memberAddresses){
        	map = new HashMap<String, Object>();
        	map.put("addressAlias", address.getAddressAlias());
        	map.put("shopName", address.getShopName());
        	map.put("consigneeName", address.getConsigneeName());
        	map.put("mobile", address.getMobile());
        	map.put("fullAddress", address.getFullAddress());
    		list.add(map);
    		i++;
    	}
    	// Redraws the rows from the refilled list.
    	getAdapter().notifyDataSetChanged();	
    }
    
    //活动回传
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//获取回传的值
    	if (data!=null && data.getExtras()!=null) {
        	Bundle bundle = data.getExtras();
        	MemberAddressValueObject result = (MemberAddressValueObject) bundle.getSerializable("result");
    		// Whether anything changed depends on a non-null "result" extra, not on resultCode.
    		switch (requestCode) {
    		case 0://新增	
    			if(result != null) {
    				memberAddresses.add(result);//将子活动传回来的值加入到送货地址列表中
        			dataChangedHandler.sendEmptyMessage(0);//界面从新绑定
    			}
    			break;
    		case 1://编辑
    			int i = 0;
    			for(MemberAddressValueObject address : memberAddresses){
        			// Matches by tuid rather than by position, so the returned address replaces
        			// the entry with the same identity and keeps its place.
        			if(address.getTuid().equals(result.getTuid())){
        				memberAddresses.remove(i);//将原参数删除
        				memberAddresses.add(i,result);//将子活动传回来的值放回送货地址列表的原位置
        				dataChangedHandler.sendEmptyMessage(0);//界面从新绑定
        				// Leaving the for-each loop right after changing the list avoids a
        				// ConcurrentModificationException.
        				break;
        			}
        			i++;
        		}
    			break;
    		default:
    			break;
    		}
    	}
	}

	/**
	 * Created on the main thread, so handleMessage runs there. The RESULT_OK set here is what this
	 * activity reports to its caller when it finishes.
	 */
	private Handler dataChangedHandler = new Handler(){		
		@Override
		public void handleMessage(Message msg) {
			setResult(RESULT_OK);
			dataChanged();
		}
	};
	
	//删除地址
	public void deleteAddressDialog( final int position){
		new AlertDialog.Builder(this)
		.setTitle("系统提示")
		.setMessage("确定要删除本送货地址吗？")
		.setNegativeButton(R.string.cancel, null)
		.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				list.remove(position);
	        	dataChanged();
	        	Map<String,Object> param = new HashMap<String,Object>();
				param.put("memberno", memberno);//会员编码
				// The tuid is read from memberAddresses, which still holds the entry. It is
				// removed from there only after the server confirms.
				param.put("tuid", memberAddresses.get(position).getTuid());//唯一标识
				RequestUtil.sendRequestInfo(VipAddressActivity.this, "memberAddressDelete.action", param, new MyLoginResultCallback(VipAddressActivity.this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						// Shows the server's HTML-unescaped success text through the toast helper.
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), StringEscapeUtils.unescapeHtml(jo.getString("simple_success_information")));//返回的成功信息
						memberAddresses.remove(position);
						dataChangedHandler.sendEmptyMessage(0);
					}
				});
			}
		}).show();
	}
	
	/**************************拨打电话*******************************/
	private void callPhone(String phoneNum){
		if (ToolUtil.hasPhoneDevice(getApplicationContext())) {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// On devices without telephony, nothing happens.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum));
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}
	}

}
