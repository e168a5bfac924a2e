package com.privito.acerp4fengxinBusiness.activity.vipManagement.plant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropDescValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.photoShow.PhotoShowActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.plant.adapter.PlantPhotoAdapter;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.ImageUtil;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 植物详情【跟踪记录】【添加】
 */
public class VipPlantFollowAddActivity extends Activity {
	private TextView titleView;       //头标题
	private Button saveButton;   //保存按钮
	/**
	 * Crop record passed in as "memberCrop"; onSave reads its tuid and member number from it.
	 */
	private MemberCropValueObject memberCrop;  //记录
	/**
	 * Record being built: its photo slots are set as photos are added or deleted, and its text is
	 * copied in only when saving.
	 */
	private MemberCropDescValueObject memberCropDesc = new MemberCropDescValueObject();
	private EditText describeView;        //描述文本
	private GridView gridView;            //图片的网格视图
	private PlantPhotoAdapter adapter;	  //适配器
	private List<Map<String,Object>> listPhoto = new ArrayList<Map<String,Object>>(); 
	/**
	 * Tile chosen by the last click or long-click. Tile p matches photo slot p+1 in
	 * updatePhotoList; it starts at 0, the first add tile.
	 */
	private int chooseIndex;//当前选中图片下标
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// receiveInfo runs first so that listPhoto already holds the add tile when
		// bindInfoAndListener hands it to the adapter; bindComponent must set the layout before
		// the views are looked up.
		this.receiveInfo();
		this.bindComponent();
		this.bindInfoAndListener();
	}
	protected void bindInfoAndListener() {
		titleView.setText("作物跟踪记录新增");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		adapter = new PlantPhotoAdapter(getApplicationContext(),listPhoto);
		gridView.setAdapter(adapter);
		describeView.setText(memberCropDesc.getDsc());
		//保存点击事件
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The description is read from the box only here, so the record carries no text
				// until save is pressed.
				memberCropDesc.setDsc(describeView.getText().toString());
				onSave(memberCropDesc);
			}
		});
		//GridView图片布局更新事件
		((PlantPhotoAdapter)gridView.getAdapter()).setViewListener(new PlantPhotoAdapter.ViewListener() {
			public void callBackViewListener(Map<String,Object> dataSourceMap,View targetView,ViewGroup parentView,int currentIndex) {
				// The tile at chooseIndex is stretched with FIT_XY and every other tile is
				// centred.
				if(currentIndex == chooseIndex) {
					((MyImageView)targetView.findViewById(R.id.photoAddr)).setScaleType(ImageView.ScaleType.FIT_XY);//改变后
				}else {
					((MyImageView)targetView.findViewById(R.id.photoAddr)).setScaleType(ImageView.ScaleType.CENTER);//改变前
				}
			}
		});
		//GridView图片长按事件
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
				// Long-pressing the add tile, whose address is blank, does nothing but still
				// consumes the event.
				Object targetValue = listPhoto.get(position).get("photoAddr").toString();
				if(targetValue == null){
					return true; //照片地址不存在，不做任何处理
				} else if(targetValue.toString().trim().length() == 0){
					return true;//照片地址不存在，不做任何处理
				}
				final String photoAddr = targetValue.toString();
				ArrayList<String> photoAddrs = new ArrayList<String>();
				// Collects every non-blank address, trimmed, in grid order so the viewer can page
				// through all the photos.
				for(Iterator<Map<String,Object>> iterator = listPhoto.iterator(); iterator.hasNext();) {
					Map<String,Object> dataSourceMap = iterator.next();
					targetValue = dataSourceMap.get("photoAddr").toString();
					if(targetValue == null){
						continue;
					} else if(targetValue.toString().trim().length() == 0){
						continue;
					}
					photoAddrs.add(targetValue.toString().trim());
				}
				final ArrayList<String> finalPhotoAddrs = photoAddrs;
				//筛选图片下标动作执行
				chooseIndex = position;
				//弹出执行动作选择对话框
				Dialog dialog = new AlertDialog.Builder(parent.getContext()).setItems(new String[] {"查看","删除"}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0){
							//查看
							int showIndex = finalPhotoAddrs.indexOf(photoAddr.trim());
							Intent intent = new Intent(getApplicationContext(),PhotoShowActivity.class);
							Bundle bundle = new Bundle();
							if(showIndex != -1){
								bundle.putInt("showIndex", showIndex);
							} else {
								bundle.putInt("showIndex", 0);
							}
							bundle.putSerializable("photos", finalPhotoAddrs);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if(which == 1){
							//删除
							//加载图片删除后的列表
							Map<String,Object> dataSourceMap1 = new HashMap<String,Object>();
							// This map is only used to refill the grid when a full grid of nine
							// photos loses one: the empty tile comes back as its last cell.
							dataSourceMap1.put("sno", chooseIndex);
							dataSourceMap1.put("photoAddr", "");
							listPhoto.remove(chooseIndex);
							// The add tile cannot be long-pressed, so a photo was removed and the
							// list still has a last element. A non-blank last address means there
							// was no add tile, which happens only when the grid held nine photos.
							if(!"".equals(listPhoto.get(listPhoto.size() - 1).get("photoAddr"))){
								listPhoto.add(dataSourceMap1);
							}
							// The photos after the deleted one move one tile left, so the slots
							// are set again from the tiles: tile p is photo slot p+1.
							int deleteIndex = chooseIndex;
							for(chooseIndex = 0; chooseIndex < 9; chooseIndex++){
								Object addr = chooseIndex < listPhoto.size() ? listPhoto.get(chooseIndex).get("photoAddr") : "";
								updatePhotoList("".equals(addr) ? null : addr.toString().substring("remoteImage://".length()));//更新图片
							}
							// The loop leaves chooseIndex at 9, so it is set back to the deleted
							// tile's position.
							chooseIndex = deleteIndex;
							((PlantPhotoAdapter)gridView.getAdapter()).notifyDataSetChanged();//更新图片布局
						}
					}
				}).create();
				dialog.show();
				return true;
			}
		});
		//GridView图片点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A tile with an address opens the viewer and returns; only the add tile falls
				// through to the pick dialog.
				Object targetValue = listPhoto.get(position).get("photoAddr").toString();
				if(targetValue == null){
					//照片地址不存在
				} else if(targetValue.toString().trim().length() == 0){
					//照片地址不存在
				} else {
					//照片地址存在
					String photoAddr = targetValue.toString();
					ArrayList<String> photoAddrs = new ArrayList<String>();
					for(Iterator<Map<String,Object>> iterator = listPhoto.iterator(); iterator.hasNext();) {
						Map<String,Object> dataSourceMap = iterator.next();
						targetValue = dataSourceMap.get("photoAddr").toString();
						if(targetValue == null){
							continue;
						} else if(targetValue.toString().trim().length() == 0){
							continue;
						}
						photoAddrs.add(targetValue.toString().trim());
					}
					int showIndex = photoAddrs.indexOf(photoAddr.trim());
					Intent intent = new Intent(getApplicationContext(),PhotoShowActivity.class);
					Bundle bundle = new Bundle();
					if(showIndex != -1){
						bundle.putInt("showIndex", showIndex);
					} else {
						bundle.putInt("showIndex", 0);
					}
					bundle.putSerializable("photos", photoAddrs);
					intent.putExtras(bundle);
					startActivity(intent);
					return;
				}
				//筛选图片下标动作执行
				chooseIndex = position;
				//弹出执行动作选择对话框
				Dialog dialog = new AlertDialog.Builder(parent.getContext()).setItems(new String[] {"相册选取","拍照"}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0){
							//相册选取
							ImageUtil.chooseImage(VipPlantFollowAddActivity.this);
						} else if(which == 1){
							//拍照
							ImageUtil.photoImage(VipPlantFollowAddActivity.this);
						}
					}
				}).create();
				dialog.show();
			}
		});
	}
	/**
	 * Inflates the edit layout and looks up the views; bindInfoAndListener uses every field set
	 * here, so it must run afterwards.
	 */
	protected void bindComponent() {
		this.setContentView(R.layout.plant_follow_edit_layout);
		titleView = (TextView) this.findViewById(R.id.headerbar_title);
		saveButton = (Button) this.findViewById(R.id.btn_right);
		describeView = (EditText) this.findViewById(R.id.plantFollowDescribe);
		//设置图片网格视图
		gridView = (GridView)findViewById(R.id.gridview);
		gridView.setSelector(R.drawable.gridview_item_selector);//取消网格视图的默认渲染
	}

	/**
	 * Seeds listPhoto with a single add tile so that an empty grid still shows one cell to tap.
	 */
	private void receiveInfo() {
		Bundle extras = this.getIntent().getExtras();
		if(extras != null) {
			memberCrop = (MemberCropValueObject)extras.getSerializable("memberCrop");
		}
		Map<String,Object> dataSourceMap = new HashMap<String,Object>();
		dataSourceMap.put("photoAddr", "");
		listPhoto.add(dataSourceMap);
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// ImageUtil.returnImage sees every result; a tile is added here only for request 100 with
		// RESULT_OK and a non-blank "saveImageAddr" extra.
		ImageUtil.returnImage(this, requestCode, resultCode, data);
		if(requestCode == 100){
			if(resultCode == RESULT_OK){
				if(data != null){
					Bundle extras = data.getExtras();
					if(extras != null){
						String saveIamgeAddr = extras.getString("saveImageAddr");
						if(saveIamgeAddr != null && saveIamgeAddr.trim().length() != 0){
							// Stores the bare address into slot chooseIndex+1 before chooseIndex
							// moves on.
							updatePhotoList(saveIamgeAddr);
							Map<String,Object> dataSourceMap1 = new HashMap<String,Object>();
							dataSourceMap1.put("sno", chooseIndex);
							dataSourceMap1.put("photoAddr", "remoteImage://" + saveIamgeAddr);
							// Inserting at chooseIndex pushes the add tile one place to the right.
							listPhoto.add(chooseIndex,dataSourceMap1);
							// At index 8 the insert makes ten entries, and removing index 9 drops
							// the add tile, so a full grid holds nine photos. Example: eight
							// photos plus the add tile; inserting at 8 gives size 10, and removing
							// 9 leaves nine photos.
							if(chooseIndex >= 8){
								listPhoto.remove(chooseIndex + 1);
							}
							//添加成功后，更新ID
							chooseIndex = chooseIndex + 1;
							((PlantPhotoAdapter)gridView.getAdapter()).notifyDataSetChanged();//更新图片布局
						}
					}
				}
			}
		}
	}
	/**
	 * 保存图片到指定位置
	 * @param saveIamgeAddr
	 */
	private void updatePhotoList(String saveIamgeAddr){
		//保存图片到指定位置
		switch(chooseIndex + 1){
		// chooseIndex 0 to 8 selects photo slots 1 to 9; any other value leaves every slot
		// unchanged.
		case 1 :	memberCropDesc.setPhotoUrl1(saveIamgeAddr);break;
		case 2 :	memberCropDesc.setPhotoUrl2(saveIamgeAddr);break;
		case 3 :	memberCropDesc.setPhotoUrl3(saveIamgeAddr);break;
		case 4 :	memberCropDesc.setPhotoUrl4(saveIamgeAddr);break;
		case 5 :	memberCropDesc.setPhotoUrl5(saveIamgeAddr);break;
		case 6 :	memberCropDesc.setPhotoUrl6(saveIamgeAddr);break;
		case 7 :	memberCropDesc.setPhotoUrl7(saveIamgeAddr);break;
		case 8 :	memberCropDesc.setPhotoUrl8(saveIamgeAddr);break;
		case 9 :	memberCropDesc.setPhotoUrl9(saveIamgeAddr);break;
		}
	}

	/**
	 * 点击【保存】按钮的执行方法
	 * @param memberCropDesc
	 */
	private void onSave(final MemberCropDescValueObject memberCropDesc) {
		//设置对应的会员作物ID
		memberCropDesc.setCropTuid(this.memberCrop.getTuid());
		//设置会员号
		memberCropDesc.setMemberno(this.memberCrop.getMemberno());
		//向服务器端发送请求
		RequestUtil.sendRequestInfo(this.getApplicationContext(), "memberCropDescAdd.action", memberCropDesc, new MyLoginResultCallback(this){
			// The response is a JsonObject, which is converted back to the record type and
			// returned to the caller under "result" with RESULT_OK before this screen closes.
			protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result,Object resultObject) {
				JsonObject jo = (JsonObject)resultObject;
				MemberCropDescValueObject cdvo = jo.toBean(MemberCropDescValueObject.class); //返回属性
				//构造返回意图
				Intent intent = new Intent(VipPlantFollowAddActivity.this,VipPlantFollowActivity.class);
				Bundle data = new Bundle();
				data.putSerializable("result", cdvo);
				intent.putExtras(data);
				VipPlantFollowAddActivity.this.setResult(RESULT_OK,intent);
				VipPlantFollowAddActivity.this.finish();
			}
		});
	}
}
