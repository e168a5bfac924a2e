/*
 * Shows the follow-up records of one member's crop as a list and lets the user add, view or delete
 * them. The member number and crop id come from the launching intent. A report request returns
 * rows that loadSuccessHandler turns into records in memberCrops. dataChanged then rebuilds the
 * adapter's map list from those records. Adding goes through a child activity whose result is put
 * at the top of the list, a long press offers view or delete, and the back key returns the current
 * records to the caller.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.plant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.queryValueObject.QueryValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropDescValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.adapter.PlantFollowListAdapter;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 查看作物跟踪列表
 * 
 */
public class VipPlantFollowActivity extends Activity {

	// 请求传递的值
	private MemberCropValueObject memberCrop = new MemberCropValueObject();

	// 布局声明
	private TextView titleView;
	private ImageView addView;
	private ListView listView;
	/**
	 * Row maps the adapter renders; the adapter holds this same list object, so it is only cleared
	 * and refilled, never replaced.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Source records behind the rows; list positions match indexes here, which the click handlers
	 * rely on.
	 */
	private List<MemberCropDescValueObject> memberCrops = new ArrayList<MemberCropDescValueObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 接受信息
		receiveInfo();

		// 绑定组件
		bindComponent();

		// 绑定值及监听器
		bindInfoAndListener();
	}

	/**
	 * 刷新列表数据
	 */
	protected void dataChanged() {
		// 每次调用dataChanged方法都是由不同的方式修改集合memberCrops
		// 因此在每次更新的时候都先清除掉原来的list集合再将memberCrops中的数据添加进来
		list.clear();

		// Keeps the parent crop object pointing at the current records, so the add screen receives
		// them when memberCrop is serialized.
		memberCrop.setMemberCropDescs(memberCrops);
		for (MemberCropDescValueObject m : memberCrops) {
			Map<String, Object> map = new HashMap<String, Object>();
			// 根据值对象中的值，将相应的值添加给map
			map.put("dsc", m.getDsc());
			// Pads single-digit days to two characters, e.g. day 5 becomes "05" while day 12 stays
			// the number 12.
			map.put("date",
					m.getInDate().getDate() < 10 ? ("0" + m.getInDate()
							.getDate()) : m.getInDate().getDate());
			// Treats getMonth as zero-based, so a value of 0 is shown as 1.
			map.put("month", m.getInDate().getMonth() + 1);
			List<String> imageList = getImageList(m);
			map.put("imageList", imageList);
			// The count label is only set for two or more photos, e.g. three photos give "共3张";
			// with zero or one the key is absent.
			if (imageList.size() > 1) {
				map.put("length", "共" + imageList.size() + "张");
			}
			list.add(map);
		}
		// Tells the list view to redraw from the rebuilt maps.
		getAdapter().notifyDataSetChanged();
	}

	/**
	 * 自定义适配器
	 */
	private PlantFollowListAdapter getAdapter() {
		return ((PlantFollowListAdapter) listView.getAdapter());
	}

	// 获取上个页面的值
	private void receiveInfo() {
		// 获取数据
		Bundle bundle = getIntent().getExtras();
		// Runs before the adapter exists, so no refresh is needed here.
		list.clear();
		if (bundle != null) {
			memberCrop.setMemberno(bundle.getString("memberno"));
			memberCrop.setTuid(bundle.getInt("tuid"));
		}
		if (memberCrop.getTuid().toString().length() != 0 &&
				memberCrop.getTuid().toString() != "") {
			// 将获取到的数据放到listView中
			requestPlantFollow();
		}
	}

	/**
	 * 访问请求，获取作物跟踪列表的数据
	 */
	private void requestPlantFollow() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The server filters follow-up rows by this crop id.
		params.put("cropTuid", memberCrop.getTuid());
		RequestUtil.sendRequestInfo(this, "dynamicReport.action?permissionCode=rep_obbeRex_all_hy_00002", params,
				new MyLoginResultCallback(this) {

					@Override
					protected void onSuccessComplete(
							RequestInfo requestInfo, TransportResult result,
							Object resultObject) {
						JsonObject jsonObject = (JsonObject) resultObject;
						QueryValueObject queryResult = jsonObject
								.toBean(QueryValueObject.class);
						// The callback does not touch the views itself; it passes the parsed
						// result as a Bundle to a handler, which runs it on the thread that
						// created that handler.
						Message message = Message.obtain(loadSuccessHandler);
						Bundle bundle = new Bundle(1);
						bundle.putSerializable(
								"loadResult", queryResult);
						message.setData(bundle);
						loadSuccessHandler.sendMessage(message);
					}
				});
	}

	// 请求成功
	private Handler loadSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replaces rather than appends, so a repeated load does not duplicate rows.
			memberCrops.clear();
			QueryValueObject queryResult = (QueryValueObject) msg.getData()
					.getSerializable("loadResult");
			// Each row is read by fixed column index: 0 id, 1 crop id, 2–10 the nine photo urls,
			// 11 description, 12 person, 13 date; a change in the report's column order shifts
			// every field.
			for (List result : queryResult.getResult()) {
				MemberCropDescValueObject crop = new MemberCropDescValueObject();
				crop.setTuid(ToolUtil.change2Integer(result.get(0)));
				crop.setCropTuid(ToolUtil.change2Integer(result.get(1)));
				crop.setPhotoUrl1(ToolUtil.change2String(result.get(2)));
				crop.setPhotoUrl2(ToolUtil.change2String(result.get(3)));
				crop.setPhotoUrl3(ToolUtil.change2String(result.get(4)));
				crop.setPhotoUrl4(ToolUtil.change2String(result.get(5)));
				crop.setPhotoUrl5(ToolUtil.change2String(result.get(6)));
				crop.setPhotoUrl6(ToolUtil.change2String(result.get(7)));
				crop.setPhotoUrl7(ToolUtil.change2String(result.get(8)));
				crop.setPhotoUrl8(ToolUtil.change2String(result.get(9)));
				crop.setPhotoUrl9(ToolUtil.change2String(result.get(10)));
				crop.setDsc(ToolUtil.change2String(result.get(11)));
				crop.setInPsn(ToolUtil.change2String(result.get(12)));
				crop.setInDate(ToolUtil.change2Date(result.get(13)));
				memberCrops.add(crop);
			}
			dataChanged();
		}
	};

	/**
	 * 获取照片
	 */
	private List<String> getImageList(MemberCropDescValueObject memberCropDesc) {
		List<String> imageList = new ArrayList<String>();
		if (memberCropDesc.getPhotoUrl1() != null
				&& memberCropDesc.getPhotoUrl1().toString().trim().length() != 0) {
			imageList.add("remoteImage://" + memberCropDesc.getPhotoUrl1().toString());
		}
		if (memberCropDesc.getPhotoUrl2() != null
				&& memberCropDesc.getPhotoUrl2().toString().trim().length() != 0) {
			imageList.add("remoteImage://" + memberCropDesc.getPhotoUrl2().toString());
		}
		if (memberCropDesc.getPhotoUrl3() != null
				&& memberCropDesc.getPhotoUrl3().toString().trim().length() != 0) {
			imageList.add("remoteImage://" + memberCropDesc.getPhotoUrl3().toString());
		}
		if (memberCropDesc.getPhotoUrl4() != null
				&& memberCropDesc.getPhotoUrl4().toString().trim().length() != 0) {
			imageList.add("remoteImage://" + memberCropDesc.getPhotoUrl4().toString());
		}
		if (memberCropDesc.getPhotoUrl5() != null
				&& memberCropDesc.getPhotoUrl5().toString().trim().length() != 0) {
			imageList.add("remoteImage://" + memberCropDesc.getPhotoUrl5().toString());
		}
		if (memberCropDesc.getPhotoUrl6() != null
				&& memberCropDesc.getPhotoUrl6().toString().trim().length() != 0) {
			imageList.add("remoteImage://" + memberCropDesc.getPhotoUrl6().toString());
		}
		if (memberCropDesc.getPhotoUrl7() != null
				&& memberCropDesc.getPhotoUrl7().toString().trim().length() != 0) {
			imageList.add("remoteImage://" + memberCropDesc.getPhotoUrl7().toString());
		}
		if (memberCropDesc.getPhotoUrl8() != null
				&& memberCropDesc.getPhotoUrl8().toString().trim().length() != 0) {
			imageList.add("remoteImage://" + memberCropDesc.getPhotoUrl8().toString());
		}
		if (memberCropDesc.getPhotoUrl9() != null
				&& memberCropDesc.getPhotoUrl9().toString().trim().length() != 0) {
			imageList.add("remoteImage://" + memberCropDesc.getPhotoUrl9().toString());
		}
		return imageList;
	}

	public void bindComponent() {
		setContentView(R.layout.plant_follow_view_list);
		titleView = (TextView) findViewById(R.id.headerbar_title);
		addView = (ImageView) findViewById(R.id.imageViewButton);
		listView = (ListView) findViewById(R.id.listview);
		// Keys and view ids pair by position, e.g. "dsc" fills plantWords and "length" fills
		// plantSudokuLength.
		PlantFollowListAdapter adapter = new PlantFollowListAdapter(this, list,
				new String[] { "dsc", "date", "month", "imageList", "length" },
				new int[] { R.id.plantWords, R.id.date, R.id.month,
						R.id.photoSudoku, R.id.plantSudokuLength });
		listView.setAdapter(adapter);
		// With no records yet this empties the rows and shows an empty list.
		dataChanged();
	}

	public void bindInfoAndListener() {
		titleView.setText("作物跟踪");
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 增加一条作物跟踪信息
				Intent intent = new Intent(VipPlantFollowActivity.this,
						VipPlantFollowAddActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("memberCrop", memberCrop);
				intent.putExtras(bundle);
				// Request code 1 is the only one onActivityResult acts on.
				startActivityForResult(intent, 1); // 调用startActivityForResult方法，需要带着requestCode
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 短按事件
				toPlantFollowEdit(position);
			}
		});

		// 长按事件
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Dialog dialog = new AlertDialog.Builder(parent
						.getContext())
						.setItems(
								new String[] { "查看", "删除" },
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Item 0 is "查看" (view) and item 1 is "删除" (delete),
										// matching the order of the label array.
										if (which == 0) {
											// 查看
											toPlantFollowEdit(position);

										} else if (which == 1) {
											// 删除
											int i = 0;
											for (MemberCropDescValueObject m : memberCrops) {
												if (i == position) {
													// 删除数据库中的信息
													deletePlantFollow(m);
													// 删除页面数据
													memberCrops.remove(position);
													// Leaving the loop right after removing avoids
													// iterating the list it just changed, which would
													// throw a ConcurrentModificationException.
													break;
												}
												i++;
											}
											// Refreshes through the handler, which also marks the
											// result as changed.
											dataChangedHandler
													.sendEmptyMessage(0);
										}
									}
								}).create();
				dialog.show();
				return true;
			}
		});
		// Loads the records once the views and listeners are in place.
		requestPlantFollow();
	}

	private void toPlantFollowEdit(int position) {
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // position is used directly as the index into memberCrops, relying on rows and records
        // staying in the same order.
        MemberCropDescValueObject m = memberCrops.get(position);
        List<String> imageList = new ArrayList<String>();
        bundle.putSerializable("memberCropDescs", m);
		imageList = getImageList(m);
		// A record without photos opens the text detail screen; otherwise the photo screen opens
		// with the prefixed url list under "photos".
		if (imageList.size() == 0) {
			intent.setClass(VipPlantFollowActivity.this,
					VipPlantFollowInfoActivity.class);
		} else {
			bundle.putSerializable("photos", (Serializable) imageList);
			intent.setClass(VipPlantFollowActivity.this,
					PlantPhotoInfoShowActivity.class);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 删除作物跟踪信息
	 */
	private void deletePlantFollow(MemberCropDescValueObject memberCropDesc) {
		// Attaches the parent crop id and member number to the record so the delete request
		// carries them.
		memberCropDesc.setCropTuid(memberCrop.getTuid());
		memberCropDesc.setMemberno(memberCrop.getMemberno());
		RequestUtil.sendRequestInfo(this, "memberCropDescDelete.action", memberCropDesc,
				new MyLoginResultCallback(this) {

					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jsonObject = (JsonObject) resultObject;
						String message = jsonObject
								.getString("simple_success_information");
						// The server's success text is HTML-unescaped and shown through the toast
						// service.
						ToastRequestErrorInfoService.showErrorMessage(VipPlantFollowActivity.this.getApplicationContext(), StringEscapeUtils.unescapeHtml(message));
					}
					
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Only the first back press is handled here; key repeats and other keys fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, VipPlantManagerActivity.class);
			Bundle bundle = new Bundle();
			// Returns the current records, including local adds and deletes, to the caller under
			// "result".
			bundle.putSerializable("result",
					(Serializable) memberCrops);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child closed without a result intent or extras is ignored.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				MemberCropDescValueObject result = (MemberCropDescValueObject) bundle
						.getSerializable("result");
				// Only results of the add screen count; the new record goes first, so the newest
				// entry is at the top.
				if (requestCode == 1 && result != null) {
					// 将增加完成的信息对象放置到队列中
					memberCrops.add(0, result);
					dataChangedHandler.sendEmptyMessage(0);
				}
			}
		}
	}

	// 增加或删除之后刷新
	private Handler dataChangedHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Marks the result OK without data; the back key later replaces it with one that
			// carries the records.
			setResult(RESULT_OK);
			dataChanged();
		}
	};
}
