/*
 * A form for creating or editing one member delivery address, opened by VipAddressActivity. The
 * address is kept in the base class's inner state under "memberAddress" and read through
 * getMemberAddress. The area popup, the shop picker and the save step all write into that object.
 * A non-null tuid means edit mode: the form is prefilled and saving calls the edit action;
 * otherwise it calls the add action. On server success, the saved address goes into the "result"
 * extra with RESULT_OK and the screen finishes, and the list screen reads that extra back.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.shopValueObject.ShopValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberAddressValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.map.MyShopMapActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.area.AreaInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.selectDialog.AreaPop;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import org.apache.commons.lang.StringEscapeUtils;

public class VipAddressManagerActivity extends MyActivity {
	private TextView titleView;
	private Button saveButton;
	private MyEditText consigneeNameView,mobileView,phoneView;//表格:联系人，手机，固定电话
	private LinearLayout areaLayout;//表格:所在地区
	private TextView areaAddressView;//表格:所在地区
	private MyEditText consigneeAddressView;//表格:详细地址
	private MyEditText addressAliasView;//表格:地址简称
	private LinearLayout chooseShopLayout;//表格:选择售后门店
	private TextView shopNameView;//表格:选择售后门店
	
	/***********************************************************/
	//inner info
	private String memberno;//会员编码
	/**
	 * Reads the base class's inner state on every call, passing a new empty value object as the
	 * second argument. All helpers use this accessor instead of a field.
	 */
	public MemberAddressValueObject getMemberAddress(){
		return getInnerState("memberAddress", new MemberAddressValueObject());//送货地址
	}
	
	/**
	 * Order matters: views must be bound before listeners are attached and before loadValue fills
	 * them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.vip_deliver_address_view);	
    	//绑定全部组件
    	bindComponent();
    	//绑定组件信息和监听器
    	bindInfoAndListener();
		//加载数据
		loadValue();	
	}
	
	//加载数据
	private void loadValue(){
    	//获取参数
    	Bundle bundle = this.getIntent().getExtras();
    	if (bundle!=null) {
			memberno = bundle.getString("memberno");//会员编码
			// Holds an address only in edit mode. In add mode this stores null, and the else
			// branch below replaces it.
			putInnerState("memberAddress", (MemberAddressValueObject) bundle.getSerializable("memberAddress"));//送货地址
		}
    	// A blank or missing member number ends the screen, because saving sends it with the
    	// address.
    	if (memberno==null || memberno.trim().length()==0) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
			finish();
		}
		// An address passed in means it is being edited.
		if (getMemberAddress()!=null) {
			setViewInfo();
			titleView.setText("送货地址修改");
			}else{
				putInnerState("memberAddress", new MemberAddressValueObject());
				// For a new address, if the logged-in user's organization is a shop, that shop
				// becomes the default after-sales shop. The shop check in saveMemberAddress can
				// then pass without opening the picker.
				if (LogonUserInfo.getInstance().isLogin() && LogonUserInfo.getInstance().getUserInfo().getLogonOrganization() instanceof ShopValueObject) {
					getMemberAddress().setShopCode(LogonUserInfo.getInstance().getUserInfo().getLogonOrganization().getCode());//消费门店
					getMemberAddress().setShopName(LogonUserInfo.getInstance().getUserInfo().getLogonOrganization().getName());//消费门店
				}
			setViewInfo();
			titleView.setText("送货地址新增");
		}
		consigneeNameView.setHint("请输入联系人名");
		mobileView.setHint("请输入联系手机");
		phoneView.setHint("请输入固定电话");
		consigneeAddressView.setHint("请输入详细地址");
		addressAliasView.setHint("请输入地址简称");
	}
	
	//将送货地址的值显示到对应的表格中
	private void setViewInfo(){	
		// Fields are filled only for a saved address, one with a tuid set. A new address shows
		// just the prefilled shop name.
		if (getMemberAddress().getTuid()!=null) {
			consigneeNameView.setValue(getMemberAddress().getConsigneeName());
			mobileView.setValue(getMemberAddress().getMobile());
			phoneView.setValue(getMemberAddress().getPhone());
			if (getMemberAddress().getFullAddress()!=null && getMemberAddress().getFullAddress().trim().length()!=0 
					&& getMemberAddress().getConsigneeAddress()!=null && getMemberAddress().getConsigneeAddress().trim().length()!=0) {
				// Recovers the area part by cutting the detailed address off the end of the full
				// address, which saveMemberAddress builds as area text plus detailed address.
				// Example: full "AreaXStreet1" (12 chars) with detail "Street1" (7 chars) gives
				// substring(0, 5), which is "AreaX". Both must be non-blank, otherwise the area
				// view is left untouched.
				areaAddressView.setText(getMemberAddress().getFullAddress().substring(0,getMemberAddress().getFullAddress().length()-getMemberAddress().getConsigneeAddress().length()));
			}
			consigneeAddressView.setValue(getMemberAddress().getConsigneeAddress());	
			addressAliasView.setValue(getMemberAddress().getAddressAlias());	
			shopNameView.setText(getMemberAddress().getShopName());
		} else {
			shopNameView.setText(getMemberAddress().getShopName());
		}
	}
	
	//绑定全部组件
	private void bindComponent(){
		titleView = (TextView) findViewById(R.id.headerbar_title);
		saveButton = (Button) findViewById(R.id.save);
		consigneeNameView = (MyEditText) findViewById(R.id.consigneeName);
		mobileView = (MyEditText) findViewById(R.id.mobile);
		phoneView = (MyEditText) findViewById(R.id.phone);
		areaLayout = (LinearLayout) findViewById(R.id.areaLayout);
		areaAddressView = (TextView) findViewById(R.id.areaAddress);
		consigneeAddressView = (MyEditText) findViewById(R.id.consigneeAddress);
		addressAliasView = (MyEditText) findViewById(R.id.addressAlias);
		chooseShopLayout = (LinearLayout) findViewById(R.id.chooseShopLayout);
		shopNameView = (TextView) findViewById(R.id.shopName);
	}

	//地区设置（将地址选择器获取的地址值填充到送货地址中）
	private void setAreaInfo(AreaInfo areaInfo){
		// Copies the ids and names of all five levels, from province down to village, from the
		// picker into the address.
		getMemberAddress().setProvinceId(areaInfo.getProvinceId());
		getMemberAddress().setCityId(areaInfo.getCityId());
		getMemberAddress().setCountyId(areaInfo.getCountyId());
		getMemberAddress().setTownId(areaInfo.getTownId());
		getMemberAddress().setVillageId(areaInfo.getVillageId());
		getMemberAddress().setProvinceName(areaInfo.getProvinceName());
		getMemberAddress().setCityName(areaInfo.getCityName());
		getMemberAddress().setCountyName(areaInfo.getCountyName());
		getMemberAddress().setTownName(areaInfo.getTownName());
		getMemberAddress().setVillageName(areaInfo.getVillageName());
	}
	
	//从值对象中获取初始值显示到弹窗中
	private AreaInfo getAreaInfo(){
		// The inverse of setAreaInfo, used to seed the popup with the address's current area.
		AreaInfo result = new AreaInfo();
		result.setProvinceId(getMemberAddress().getProvinceId());
		result.setCityId(getMemberAddress().getCityId());
		result.setCountyId(getMemberAddress().getCountyId());
		result.setTownId(getMemberAddress().getTownId());
		result.setVillageId(getMemberAddress().getVillageId());
		result.setProvinceName(getMemberAddress().getProvinceName());
		result.setCityName(getMemberAddress().getCityName());
		result.setCountyName(getMemberAddress().getCountyName());
		result.setTownName(getMemberAddress().getTownName());
		result.setVillageName(getMemberAddress().getVillageName());
		return result;
	}	
	
	//绑定组件信息和监听器
	private void bindInfoAndListener(){
		//所在地区
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the user picks an area, the readable text goes to the view and the ids and
				// names go to the address. Saving checks the view text, not the ids.
				AreaPop areaPop = new AreaPop(VipAddressManagerActivity.this,getAreaInfo(), new AreaPop.OnChooseAreaListener() {			
					public void onChooseArea(AreaInfo areaInfo) {
						if (areaAddressView.getText().toString() == null) {
							areaInfo.setProvinceName(areaInfo.getProvinceName());
							areaInfo.setCityName(areaInfo.getCityName());
							areaInfo.setCountyName(areaInfo.getCountyName());
							areaInfo.setTownName(areaInfo.getTownName());
							areaInfo.setVillageName(areaInfo.getVillageName());
						} 
						areaAddressView.setText(areaInfo.getAreaAddress());
						setAreaInfo(areaInfo);
					}
				});
				// Shown from the bottom of the screen, anchored to the area row.
				areaPop.showAtLocation((View) findViewById(R.id.areaLayout), Gravity.BOTTOM, 0, 0);
			}
		});
		
		//选择售后门店
		chooseShopLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VipAddressManagerActivity.this, MyShopMapActivity.class);
				Bundle bundle=new Bundle();
	    		// Sends the current shop code under the same key the result is read back from.
	    		bundle.putString("chooseShopCode",getMemberAddress().getShopCode());
	    		intent.putExtras(bundle);
				// Here request code 0 is the shop picker, matched in onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		//保存会员地址
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveMemberAddress();
			}
		});	
	}
	
	//选择门店页面的回传值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//choose shop
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			getMemberAddress().setShopCode(bundle.getString("chooseShopCode"));
			getMemberAddress().setShopName(bundle.getString("chooseShopName"));
			shopNameView.setText(getMemberAddress().getShopName());
		}
	}
	
	//保存会员地址
	protected void saveMemberAddress() {	
		// Checks run in screen order and stop at the first failure: name, mobile, area, detailed
		// address, alias, shop, then mobile format. The area, shop and format checks show their
		// own toasts here.
		if (consigneeNameView.valid()) {
			if (mobileView.valid()) {
				// Spaces are removed first, so area text made only of spaces counts as not chosen.
				if (areaAddressView.getText().toString().replace(" ", "").equals("")) {
					ToastRequestErrorInfoService.showErrorMessage(this, "请选择 \"所在地区\"");
				}else {
					if (consigneeAddressView.valid()) {
						if (addressAliasView.valid()) {
							if (getMemberAddress().getShopCode()!=null && getMemberAddress().getShopCode().trim().length()!=0) {
								// The format check comes last, after every required field is known
								// to be filled.
								if (! ToolUtil.isMobile(mobileView.getValue())) {
									ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "手机号码验证错误,请输入正确的手机号.");
								}else {
									getMemberAddress().setMemberno(memberno);//会员编码
									getMemberAddress().setConsigneeName(consigneeNameView.getValue());//联系人
									getMemberAddress().setMobile(mobileView.getValue());//手机
									getMemberAddress().setPhone(phoneView.getValue());//固定电话
									getMemberAddress().setConsigneeAddress(consigneeAddressView.getValue());//详细地址
									// The full address is the area text followed directly by the
									// detailed address, with no separator. setViewInfo relies on
									// this to split it back.
									getMemberAddress().setFullAddress(areaAddressView.getText()+getMemberAddress().getConsigneeAddress());//全地址
									getMemberAddress().setAddressAlias(addressAliasView.getValue());//地址简称
									//tuid不为空则编辑，否则新增
									if (getMemberAddress().getTuid() !=null) {
										editMemberAddress(getMemberAddress());
									} else {
										addMemberAddress(getMemberAddress());
									}
								}								
							}else {
								ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"请选择 \"售后门店\"" );
							}
						}
					}
				}
			}
		}
	}
	
	//新增会员送货地址
	private void addMemberAddress(MemberAddressValueObject param){
		RequestUtil.sendRequestInfo(this, "memberAddressAdd.action", param, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				// The address parsed from the server response, not the local form object, is
				// handed back to the list.
				MemberAddressValueObject vo = jo.toBean(MemberAddressValueObject.class);
				Intent intent = new Intent(VipAddressManagerActivity.this,VipAddressActivity.class);	
				Bundle bundle = new Bundle();
				bundle.putSerializable("result", vo);
				intent.putExtras(bundle);
				// The intent only carries the "result" extra back to the caller.
				// VipAddressActivity appends it under request code 0.
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	//编辑会员送货地址
	private void editMemberAddress(final MemberAddressValueObject param){
		RequestUtil.sendRequestInfo(this, "memberAddressEdit.action", param, new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				// Shows the server's HTML-unescaped success text through the toast helper.
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), StringEscapeUtils.unescapeHtml(jo.getString("simple_success_information")));//返回的成功信息
				Intent intent =new Intent(VipAddressManagerActivity.this,VipAddressActivity.class);
				Bundle bundle =new Bundle();
				// Returns the edited local object, which the list swaps in by tuid.
				bundle.putSerializable("result", param);
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
}
