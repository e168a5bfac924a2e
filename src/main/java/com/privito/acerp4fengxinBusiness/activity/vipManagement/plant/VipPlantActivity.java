/*
 * Lists a member's crops, taken from the "vipInfo" extra, and lets the user add, edit or delete
 * them. memberCrops holds the crop objects, and dataChanged rebuilds the row maps in list from it,
 * in the same order, then notifies the MySimpleAdapter that reads list. Adding and editing open
 * VipPlantManagerActivity with request codes 2 and 1, and onActivityResult merges the returned
 * crop. Deleting asks for confirmation, posts memberCropDelete.action and removes the crop locally
 * on success. Each change is routed through dataChangedHandler, which marks this activity's result
 * RESULT_OK before redrawing.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.plant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class VipPlantActivity extends Activity {
	private ListView listView;
	/**
	 * One map per crop, keyed by the names in the adapter's from-array. The adapter holds this
	 * list object, so dataChanged clears and refills it rather than replacing it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private TextView titleView;
	private ImageView plant_addView;
	/**
	 * Set in loadValue and sent with the add, edit and delete requests.
	 */
	private String memberno;
	/**
	 * Index i here matches row i in list, because dataChanged rebuilds rows in this order; row
	 * clicks and deletes index into this list by row position.
	 */
	private List<MemberCropValueObject> memberCrops = new ArrayList<MemberCropValueObject>();

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, so
	 * dataChanged runs on that thread.
	 */
	private Handler dataChangedHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Tells the activity that started this one that the crop list changed.
			setResult(RESULT_OK);
			VipPlantActivity.this.dataChanged();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_plant_info_list);
		bindComponent();
		bindInfoAndListener();
		// Runs after bindComponent because dataChanged needs the adapter installed there.
		loadValue();
	}

	@SuppressWarnings("unchecked")
	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		plant_addView = (ImageView) findViewById(R.id.headerbar_title_right);
		listView = (ListView) findViewById(R.id.list);
		// The seven keys map in order to the seven views of each row, for example "cropSno" to
		// R.id.num and "cropAddress" to R.id.plant_address.
		MySimpleAdapter listAdapter = new MySimpleAdapter(this, list,
				R.layout.vip_plant_info_item, new String[] { "cropSno",
						"cropName", "cropType", "cropYear", "cropMonth",
						"cropArea", "cropAddress" }, new int[] { R.id.num,
						R.id.plant_name, R.id.plant_type, R.id.plant_year,
						R.id.plant_month, R.id.plant_space, R.id.plant_address });
		listView.setAdapter(listAdapter);
	}

	private void bindInfoAndListener() {
		titleView.setText("作物信息");
		plant_addView.setVisibility(View.VISIBLE);
		plant_addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VipPlantActivity.this,VipPlantManagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("memberno", memberno);
				// The id extra 2 and request code 2 mark the add path; a returned crop is appended
				// in onActivityResult.
				bundle.putInt("id", 2);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			}
		});
		// Called for each row view the adapter binds, so each delete button captures its own row
		// position.
		getAdapter().setViewListener(new MySimpleAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<String, Object> data,
					View view, ViewGroup parent, final int position) {
				View btn = view.findViewById(R.id.btn_delete);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(VipPlantActivity.this)
						.setTitle("系统提示")
						.setMessage("确定要删除此作物吗？")
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.sure,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										Map<String, Object> parameters = new HashMap<String, Object>();
										parameters.put("memberno", memberno);
										// The row position selects the crop, and its tuid
										// identifies it to the server.
										parameters.put("tuid", memberCrops.get(position).getTuid());
										RequestUtil
												.sendRequestInfo(
														VipPlantActivity.this,"memberCropDelete.action", parameters,
														new MyLoginResultCallback(
																VipPlantActivity.this) {
															@Override
															protected void onSuccessComplete(
																	RequestInfo requestInfo,
																	TransportResult transportResult,
																	Object resultObject) {
																JsonObject jsonObject = (JsonObject) resultObject;
																ToastRequestErrorInfoService.showErrorMessage(VipPlantActivity.this.getApplicationContext(), 
																		StringEscapeUtils.unescapeHtml(jsonObject
																				.getString("simple_success_information")));
																
																// The local copy changes only after the server
																// reports success, and the toast shows the server's
																// message with HTML entities unescaped.
																memberCrops.remove(position);
																dataChangedHandler.sendEmptyMessage(0);
															}
														});
									}
								}).show();
					}
				});
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(VipPlantActivity.this,VipPlantManagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("memberno", memberno);
				bundle.putSerializable("memberCrop", (Serializable) memberCrops.get(position));
				// The id extra 1 and request code 1 mark the edit path; the crop object itself
				// travels in the bundle.
				bundle.putInt("id", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a returned bundle carrying a non-null "result" crop changes the list. The branch
		// taken depends on the request code alone.
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				MemberCropValueObject memberCrop = (MemberCropValueObject) bundle.getSerializable("result");
				if(requestCode == 1 && memberCrop != null){//修改
					// The edited crop replaces the entry with the same tuid at the same index. For
					// example, with tuids A, B, C, editing B replaces index 1 and keeps the order.
					// If no tuid matches, nothing is replaced, but the handler still fires.
					int i = 0;
					for(MemberCropValueObject temp : memberCrops){
						if(temp.getTuid().equals(memberCrop.getTuid())){
							memberCrops.remove(i);
							memberCrops.add(i, memberCrop);
							break;
						}
						i++;
					}
					dataChangedHandler.sendEmptyMessage(0);
				}
				
				if(requestCode == 2 && memberCrop != null){//保存
					// A new crop is appended at the end and gets the next serial number on redraw.
					memberCrops.add(memberCrop);
					dataChangedHandler.sendEmptyMessage(0);
				}
			}
		}
	}

	private void loadValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			MemberValueObject memberInfo = (MemberValueObject) bundle
					.getSerializable("vipInfo");
			// Without extras or without "vipInfo", the activity shows an error toast and closes.
			if (memberInfo != null) {
				memberno = memberInfo.getMemberno();
				memberCrops.addAll(memberInfo.getMemberCrops());
				dataChanged();
			} else {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
				finish();
			}
		} else {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
			finish();
		}
	}

	private MySimpleAdapter getAdapter() {
		return ((MySimpleAdapter) listView.getAdapter());
	}
	
	private void dataChanged(){
		list.clear();
		// Serial numbers restart at 1 on every rebuild, so rows renumber after a delete.
		int i=1;
		for (MemberCropValueObject memberCrop : memberCrops) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cropSno", ToolUtil.formatStringLength(String.valueOf(i), '0', 2, 0));
			map.put("cropName", memberCrop.getCropName());
			// A crop saved without a type shows no type. Every crop needs a non-null address,
			// because it is dereferenced on the address line below.
			map.put("cropType", StaticItemsInfo.getInstance().getItemValue("hy_membercrop_croptype", ToolUtil.change2String(memberCrop.getCropType())));
			map.put("cropYear", memberCrop.getYearno());
			map.put("cropMonth", ToolUtil.formatStringLength(ToolUtil.change2String(memberCrop.getMonthno()),'0', 2, 0));
			map.put("cropArea", memberCrop.getCropArea());
			map.put("cropAddress", memberCrop.getAddress().toString().trim());
			list.add(map);
			i++;
		}
		// Needed because the adapter's backing list was changed in place.
		getAdapter().notifyDataSetChanged();
	}
}
