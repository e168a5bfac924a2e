/*
 * Android screen for adding or editing one crop record of a member, reached with the extras
 * "memberno", "memberCrop" and "id". The crop object is kept through putInnerState/getInnerState
 * under the key "memberCrop", and every read and write goes through getMemberCrops. onCreate reads
 * the extras, finds the views, then fills the form in edit mode and wires the listeners. On save,
 * the form is copied into the crop object, which is then sent to an edit or add action; on success
 * the result goes back to the caller. The map picker (request 0) and the follow screen (request 3)
 * return their data through onActivityResult.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.plant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropDescValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.map.MyChoosePointMapActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.area.AreaInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.layout.PlantChooseView;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;
import com.privito.acerp4fengxinBusiness.widget.selectDialog.AreaPop;
import com.privito.acerp4fengxinBusiness.widget.staticItem.StaticItemChoose;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class VipPlantManagerActivity extends MyActivity {
	private TextView titleView;


	private Button followButton;// 跟踪按钮
	private Button saveView;
	
	private PlantChooseView plantNameView;
	private String memberno;// 传入的参数，用来记录用户的会员号
	/**
	 * Only the value 1 means edit mode; any other value, including the 0 that Bundle.getInt
	 * returns for a missing key, means add mode.
	 */
	private int Id;// 传入id来标识是增加还是编辑用户的作物信息
	private StaticItemChoose plantTypeView;// 种植分类
	private StaticItemChoose plantYearView;// 种植年度
	private StaticItemChoose plantMonthView;// 种植月度
	
	private StaticItemChoose plantOutYearView;// 产出年度
	private StaticItemChoose plantOutMonthView;// 产出月度
	private NumberEditText plantSpaceView;// 面积
	protected TextView areaAddressView;
	private TextView mapButton;// 地图选点按钮
	private TextView mapLng;// 经度
	private TextView mapLat;// 纬度
	private NumberEditText plantIntoView;// 投入
	private NumberEditText plantOutView;// 产出
	private NumberEditText plantOutQtyView;// 产量
	private MyEditText plantSoilView;// 土壤情况
	private MyEditText plantIrrigationView;// 灌溉条件
	private MyEditText plantMechanisationView;// 机械化作业
	private MyEditText plantCcrvs1View;
	private MyEditText plantCcrvsView;
	private LinearLayout plantFollowLayout;//跟踪信息
	private LinearLayout areaLayout;//区域

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_plant_view);

		// The order matters: the extras must be read before bindInfoAndListener checks Id, and
		// bindComponent must find the views before anything writes to them.
		recevieInfo();
		bindComponent();
		bindInfoAndListener();
	}
	
	
	public MemberCropValueObject getMemberCrops(){
		// Reads the object stored under "memberCrop", passing a new empty object as the fallback;
		// callers treat a null tuid on it as "not yet saved on the server".
		return getInnerState("memberCrop",new MemberCropValueObject());
	}


	/**
	 * 读取传入的会员号、作物信息和标识
	 */
	private void recevieInfo() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			memberno = bundle.getString("memberno");
			putInnerState("memberCrop", (MemberCropValueObject)bundle
					.getSerializable("memberCrop"));
			Id = bundle.getInt("id");

		}

		// A missing or blank member number rejects the screen. finish() does not return early, so
		// onCreate still goes on to bind the views and listeners.
		if (memberno == null || memberno.trim().length() == 0) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
					"信息不正确");
			finish();
		}
	}


	/**
	 * 填充作物信息
	 */
	private void setViewInfo() {
		// The form is filled only for a crop that already has a server id; in add mode the views
		// keep their layout defaults.
		if (getMemberCrops().getTuid() != null) {
			// The current year goes into both year choosers first, and the stored year values are
			// applied to them a few lines below.
			Calendar cal = Calendar.getInstance();
			plantYearView.setValue(cal.get(Calendar.YEAR));
			plantOutYearView.setValue(cal.get(Calendar.YEAR));
			plantNameView.setDisplayValue(getMemberCrops()
					.getCropName());
			plantNameView.setValue(getMemberCrops()
					.getCropno());
			plantSpaceView.setValue(getMemberCrops()
					.getCropArea());
			plantIntoView.setValue(getMemberCrops()
					.getInAmt());
			plantOutView.setValue(getMemberCrops()
					.getOutAmt());
			plantOutQtyView.setValue(getMemberCrops()
					.getOutQty());

			plantTypeView.setValue(getMemberCrops()
					.getCropType());
			plantYearView.setValue(getMemberCrops()
					.getYearno());
			plantMonthView.setValue(getMemberCrops()
					.getMonthno());
			plantOutYearView.setValue(getMemberCrops()
					.getOutYearno());
			plantOutMonthView.setValue(getMemberCrops()
					.getOutMonthno());

			areaAddressView.setText(getMemberCrops()
					.getAddress());
			// Coordinates are nullable objects, so each one is checked before toString; a missing
			// value leaves its text view empty.
			if (getMemberCrops().getGis_lat() != null) {
				mapLat.setText(getMemberCrops()
						.getGis_lat().toString());
			}
			if (getMemberCrops().getGis_lng() != null) {
				mapLng.setText(getMemberCrops()
						.getGis_lng().toString());
			}

			plantSoilView.setValue(getMemberCrops()
					.getSoil());
			plantIrrigationView.setValue(getMemberCrops()
					.getIrrigation());
			plantMechanisationView.setValue(getMemberCrops()
					.getMechanisation());
			plantCcrvsView.setValue(getMemberCrops()
					.getCcrvs());
			plantCcrvs1View.setValue(getMemberCrops()
					.getCcrvs1());

		}

	}

	private void bindComponent() {
		titleView = (TextView) this.findViewById(R.id.headerbar_title);

		followButton = (Button) this.findViewById(R.id.btn_right);
		saveView = (Button) this.findViewById(R.id.save);
		
		plantNameView = (PlantChooseView) this.findViewById(R.id.plant_name);
		plantSpaceView = (NumberEditText) this.findViewById(R.id.plant_space);
		plantIntoView = (NumberEditText) this.findViewById(R.id.plant_into);
		plantOutView = (NumberEditText) this.findViewById(R.id.plant_out);
		plantOutQtyView = (NumberEditText) this.findViewById(R.id.plantOutQty);

		plantTypeView = (StaticItemChoose) this.findViewById(R.id.plant_type);
		plantYearView = (StaticItemChoose) this.findViewById(R.id.plant_year);
		plantMonthView = (StaticItemChoose) this.findViewById(R.id.plant_month);

		plantOutYearView = (StaticItemChoose) this
				.findViewById(R.id.plant_outYear);
		plantOutMonthView = (StaticItemChoose) this
				.findViewById(R.id.plant_outMonth);
		areaAddressView = (TextView) this.findViewById(R.id.areaAddress);
		areaLayout = (LinearLayout) this.findViewById(R.id.areaLayout);
		mapButton = (TextView) this.findViewById(R.id.map_button);
		mapLng = (TextView) this.findViewById(R.id.map_lng);
		mapLat = (TextView) this.findViewById(R.id.map_lat);
		plantSoilView = (MyEditText) this.findViewById(R.id.plant_soil);
		plantIrrigationView = (MyEditText) this
				.findViewById(R.id.plant_irrigation);
		plantMechanisationView = (MyEditText) this
				.findViewById(R.id.plant_mechanisation);
		plantCcrvs1View = (MyEditText) this.findViewById(R.id.plantCcrvs1);
		plantCcrvsView = (MyEditText) this.findViewById(R.id.plantCcrvs);

		plantFollowLayout = (LinearLayout) this
				.findViewById(R.id.plantFollowLayout);
		

	}

	/**
	 * 绑定信息、监听器
	 */
	private void bindInfoAndListener() {
		// 区分编辑作物信息( Id=1 ) 与增加作物信息( 其他 )
		if (Id == 1) {
			// Edit mode shows the follow button and the follow row, both of which lead to
			// toPlantFollow.
			followButton.setText("作物跟踪");
			followButton.setVisibility(View.VISIBLE);
			plantFollowLayout.setVisibility(View.VISIBLE);
			setViewInfo();// 填充作物信息
			titleView.setText("作物详情");
		} else {
			// Add mode replaces any crop passed in with a new empty object, so saveMemberCrop
			// always takes the add path.
			putInnerState("memberCrop",new MemberCropValueObject());
			titleView.setText("作物增加");
		}

		plantSpaceView.setHint("请输入种植面积");
		plantIntoView.setHint("请输入投入金额");
		plantOutView.setHint("请输入产出金额");
		plantSoilView.setHint("请输入土壤情况");
		plantIrrigationView.setHint("请输入灌溉条件");
		plantMechanisationView.setHint("请输入机械化作业");

		followButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toPlantFollow();
			}
		});
		mapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(VipPlantManagerActivity.this,
						MyChoosePointMapActivity.class);

				Bundle bundle = new Bundle();
				// The current point is passed only when both texts are non-empty, as "lng,lat";
				// for example, longitude 115.8 and latitude 28.7 give "115.8,28.7". Latitude is
				// trimmed before the check, but longitude is not.
				if (!(mapLat.getText().toString().trim().length() == 0 || mapLng
						.getText().toString().length() == 0)) {
					bundle.putString("showPoint", mapLng.getText() + ","
							+ mapLat.getText());
				}

				intent.putExtras(bundle);
				// Request code 0 is matched in onActivityResult to read the chosen point back.
				startActivityForResult(intent, 0);
			}
		});
		/**
		 * 保存按钮，保存作物信息
		 */
		saveView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveMemberCrop();
			}
		});

		plantFollowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toPlantFollow();
			}
		});
		
		areaLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup opens with the area currently on the crop object. A choice updates
				// both the shown address and the ten id and name fields on the crop.
				AreaPop pop = new AreaPop(VipPlantManagerActivity.this,getAreaInfo(),new AreaPop.OnChooseAreaListener() {
					
					@Override
					public void onChooseArea(AreaInfo areaInfo) {
						areaAddressView.setText(areaInfo.getAreaAddress());
						setAreaInfo(areaInfo);
					}
				});
				pop.showAtLocation(areaLayout, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	/**
	 * Copies the province, city, county, town and village ids and names from the chosen area onto
	 * the shared crop object; getAreaInfo does the reverse.
	 */
	private void setAreaInfo(AreaInfo areaInfo) {
		getMemberCrops().setProvinceId(areaInfo.getProvinceId());
		getMemberCrops().setCityId(areaInfo.getCityId());
		getMemberCrops().setCountyId(areaInfo.getCountyId());
		getMemberCrops().setTownId(areaInfo.getTownId());
		getMemberCrops().setVillageId(areaInfo.getVillageId());
		getMemberCrops().setProvinceName(areaInfo.getProvinceName());
		getMemberCrops().setCityName(areaInfo.getCityName());
		getMemberCrops().setCountyName(areaInfo.getCountyName());
		getMemberCrops().setTownName(areaInfo.getTownName());
		getMemberCrops().setVillageName(areaInfo.getVillageName());
		getMemberCrops().setVillageName(areaInfo.getVillageName());
		
		
	}
	
	/**
	 * Builds a new AreaInfo from the crop object each time, so changes made in the popup reach the
	 * crop only through setAreaInfo.
	 */
	private AreaInfo getAreaInfo(){
		AreaInfo result = new AreaInfo();
		result.setProvinceId(getMemberCrops().getProvinceId());
		result.setCityId(getMemberCrops().getCityId());
		result.setCountyId(getMemberCrops().getCountyId());
		result.setTownId(getMemberCrops().getTownId());
		result.setVillageId(getMemberCrops().getVillageId());
		result.setProvinceName(getMemberCrops().getProvinceName());
		result.setCityName(getMemberCrops().getCityName());
		result.setCountyName(getMemberCrops().getCountyName());
		result.setTownName(getMemberCrops().getTownName());
		result.setVillageName(getMemberCrops().getVillageName());
		
		return result;
	}

	/**
	 * 作物跟踪
	 */
	private void toPlantFollow() {
		// Follow records hang off a saved crop, so an unsaved crop (no tuid) only shows a message.
		if (getMemberCrops() == null
				|| getMemberCrops().getTuid() == null) {
			ToastRequestErrorInfoService.showErrorMessage(VipPlantManagerActivity.this,
					"请首先添加作物！！！");
		} else {
			Intent intent = new Intent(VipPlantManagerActivity.this,
					VipPlantFollowActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("memberno", memberno);
			bundle.putInt("tuid", getMemberCrops().getTuid());

			intent.putExtras(bundle);
			// Request code 3 is matched in onActivityResult, where the returned follow list is
			// stored on the crop.
			startActivityForResult(intent, 3);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled here; repeated events and other keys go to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(VipPlantManagerActivity.this,
					VipPlantActivity.class);

			Bundle bundle = new Bundle();
			// In edit mode the caller gets the current crop object, including any follow list set
			// from request 3; in add mode the intent carries no extras. Both cases report
			// RESULT_OK.
			if (Id == 1) {
				bundle.putSerializable("result", getMemberCrops());
				intent.putExtras(bundle);
			}
			setResult(Activity.RESULT_OK, intent);

			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Returning true consumes the back key so the default back handling does not run as well.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String choosePoint = bundle.getString("choosePoint");
				if (choosePoint != null
						&& choosePoint.trim().length() != 0) {
					// The picker's value is expected in the same "lng,lat" form that was sent out,
					// so index 0 is longitude and index 1 is latitude.
					String[] xyPoint = choosePoint.split("\\,");
					mapLng.setText(xyPoint[0]);
					mapLat.setText(xyPoint[1]);
				}
			}
		}
		if (requestCode == 3 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				@SuppressWarnings("unchecked")
				List<MemberCropDescValueObject> result = (List<MemberCropDescValueObject>) bundle
						.getSerializable("result");
				// Replaces the crop's follow list with the list from the follow screen; that list
				// reaches the caller only through the back key path.
				getMemberCrops().setMemberCropDescs(result);
			}
		}
	}

	/**
	 * 保存作物信息
	 */
	protected void saveMemberCrop() {
		// Two checks guard the save: a crop must be chosen, and the area must be present and
		// non-zero. An area of 0 shows "请输入种植面积" and sends nothing.
		if (plantNameView.isEmpty()) {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择一个作物");
		} else if (plantSpaceView.getValue() == null
				|| plantSpaceView.getValue().doubleValue() == 0) {
			Toast.makeText(VipPlantManagerActivity.this, "请输入种植面积",
					Toast.LENGTH_SHORT).show();
		} else {
			/**
			 * 获取要提交的对象信息
			 */
			insertSubmitParam();
			// A server id on the crop means an update; without one, the crop is created.
			if (getMemberCrops().getTuid() != null) {
				editMemberCrop(getMemberCrops());
			} else {
				addMemberCrop(getMemberCrops());
			}
		}
	}
	
	private void addMemberCrop(final MemberCropValueObject param){
		String url = "memberCropAdd.action";
		RequestUtil.sendRequestInfo(this, url, param,
				new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						/**
						 * 获取后台传送过来的信息，并解析
						 */
						JsonObject jo = (JsonObject) resultObject;
						// The add path returns the server's parsed copy of the crop, which carries
						// the fields the server assigned, such as its id.
						MemberCropValueObject vo = jo
								.toBean(MemberCropValueObject.class);
						Intent intent = new Intent(VipPlantManagerActivity.this,
								VipPlantActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("result", vo);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
	}
	
	private void editMemberCrop(final MemberCropValueObject param){
		String url = "memberCropEdit.action";
		RequestUtil.sendRequestInfo(this, url, param,
				new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						/**
						 * 获取后台传送过来的信息，并解析
						 */
						JsonObject jo = (JsonObject) resultObject;
						// The server's success message is HTML-unescaped before it is shown.
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), StringEscapeUtils.unescapeHtml(jo.getString("simple_success_information")));
						Intent intent = new Intent(VipPlantManagerActivity.this,
								VipPlantActivity.class);
						Bundle bundle = new Bundle();
						// The edit path returns the submitted object itself rather than a server
						// copy. Its follow list was cleared by insertSubmitParam.
						bundle.putSerializable("result", param);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
	}

	/**
	 * 将填写的信息封装成对象，用于提交
	 */
	private void insertSubmitParam() {
		// Writes the form into the shared crop object in place, so fields left blank in the form
		// keep any value the object already had.
		getMemberCrops().setMemberno(memberno);
		getMemberCrops()
				.setCropno(plantNameView.getValue());
		getMemberCrops().setCropName(
				plantNameView.getDisplayValue());
		getMemberCrops().setCropArea(
				plantSpaceView.getValue().doubleValue());
		// Input, output and quantity are optional; each is written only when its field holds a
		// number.
		if (plantIntoView.getValue() != null) {
			getMemberCrops().setInAmt(
					plantIntoView.getValue().doubleValue());
		}
		if (plantOutView.getValue() != null) {
			getMemberCrops().setOutAmt(
					plantOutView.getValue().doubleValue());
		}

		if (plantOutQtyView.getValue() != null) {
			getMemberCrops().setOutQty(plantOutQtyView.getValue().doubleValue());
		}

		if (plantTypeView.getValue() != null
				&& plantTypeView.getValue().length() != 0) {
			// Chooser values are strings parsed with Integer.valueOf, so they must be numeric. An
			// empty or null value skips the field.
			getMemberCrops().setCropType(
					Integer.valueOf(plantTypeView
							.getValue()));
		}

		if (plantYearView.getValue() != null
				&& plantYearView.getValue().length() != 0) {
			getMemberCrops().setYearno(
					Integer.valueOf(plantYearView.getValue()));
		}

		if (plantMonthView.getValue() != null
				&& plantMonthView.getValue().length() != 0) {
			getMemberCrops().setMonthno(
					Integer.valueOf(plantMonthView.getValue()));
		}
		if (plantOutYearView.getValue() != null
				&& plantOutYearView.getValue().length() != 0) {
			getMemberCrops().setOutYearno(
					Integer.valueOf(plantOutYearView.getValue()));
		}
		if (plantOutMonthView.getValue() != null
				&& plantOutMonthView.getValue().length() != 0) {
			getMemberCrops().setOutMonthno(
					Integer.valueOf(plantOutMonthView.getValue()));
		}
		getMemberCrops().setAddress(
				areaAddressView.getText().toString());
		// Coordinates are parsed from the text views filled by setViewInfo or by the map result;
		// an empty text leaves the stored coordinate unchanged.
		if (mapLat.getText().length() != 0) {
			getMemberCrops().setGis_lat(
					Double.valueOf(mapLat.getText().toString()));
		}
		if (mapLng.getText().length() != 0) {
			getMemberCrops().setGis_lng(
					Double.valueOf(mapLng.getText().toString()));
		}

		getMemberCrops().setSoil(plantSoilView.getValue());
		getMemberCrops().setIrrigation(
				plantIrrigationView.getValue());
		getMemberCrops()
				.setMechanisation(
						plantMechanisationView.getValue());
		getMemberCrops().setCcrvs(plantCcrvsView.getValue());
		getMemberCrops().setCcrvs1(plantCcrvs1View.getValue());
		// The follow list is cleared before every submit, so it is never sent with the crop.
		getMemberCrops().setMemberCropDescs(null);
	}

}
