/*
 * Finishes a farm service task. It reads a "tuid" extra, loads the service record from
 * "farmSerManager!view.action" and shows its member name, dates, item notes and over notes. The
 * user can attach up to nine photos and pick other tasks to batch with it. The loaded record is
 * stored with putInnerState under FARM_SER_VO, and later edits fetch it through
 * getFarmSerValueObject, so photo URLs, batch ids, notes and coordinates all build up on that one
 * object. Confirming needs non-empty notes of at most 200 characters, then requests a location and
 * posts the record to "farmSerManager!over.action".
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerValueObject;

import com.baidu.location.BDLocation;
import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.PhotoShowActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.ImageUtil;
import com.privito.acerp4fengxinBusiness.util.MyLocationInstance;
import com.privito.acerp4fengxinBusiness.util.MyLocationInstance.MyLocationListener;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.GridPhotoAdapter;
import com.privito.acerp4fengxinBusiness.widget.adapter.GridPhotoAdapter.ViewListener;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverFarmSerActivity extends MyActivity{
	/**
	 * Key under which the record travels in the handler bundle and is kept in inner state.
	 */
	private final static String FARM_SER_VO = "farmSer";
	/**
	 * 任务详情  区域
	 */
	private final static int AREADETAILLIST = 0;
	
	/**
	 * Grid data: each entry holds a "photoAddr" (empty for the add/blank slot) and, once edited,
	 * an "sno"; grid position n corresponds to photoUrl(n+1) on the record.
	 */
	private List<Map<String,Object>> photosList = new ArrayList<Map<String,Object>>();
	
	private  TextView dialog_Name,dialog_start,dialog_end,dailog_translate,hasnum;
	private Button button_sure;
	private GridView gridview;
	/**
	 * Grid slot currently acted on; set by click and long click, and moved one forward after each
	 * upload so the next photo goes into the following slot.
	 */
	private int chooseIndex;
	private MyEditText orderNotesView;
	private TextView abjust_select;
	/**
	 * Only assigned by the load handler; the rest of the screen reads the record through
	 * getFarmSerValueObject instead.
	 */
	private FarmSerValueObject vo = new FarmSerValueObject();
	
	/**
	 * Character limit for the notes, used for the remaining-count label and for trimming in the
	 * text watcher; the confirm button checks the literal 200.
	 */
	int num = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readlydailog);
		((TextView)findViewById(R.id.headerbar_title)).setText("处理");
		
		// Views must be bound before bindInfoAndListener uses gridview and before the load handler
		// writes into the text views, so this order matters.
		bindComponent();
		bindInfoAndListener();
		// Runs last because it may start the load request or finish the screen.
		receiveInfo();
	}
	
	/*
	 * 重置绑定控件数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler loadSuccessHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			vo = (FarmSerValueObject) bundle.getSerializable(FARM_SER_VO);
			resetValue(vo);
		}
		
		private void resetValue(FarmSerValueObject vo){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dialog_Name.setText(vo.getMemberName());
			dialog_start.setText(vo.getBdate()!= null ? sdf.format(vo.getBdate()) : "");
			dialog_end.setText(vo.getEdate()!= null ?sdf.format(vo.getEdate()) : "");
			dailog_translate.setText((vo.getItemNotes()));
			orderNotesView.setText(vo.getOverNotes());
			// Shows how many characters remain, e.g. 30 characters of loaded notes give 200 - 30 =
			// 170.
			hasnum.setText(new StringBuilder((num - orderNotesView.getText().length())+""));
			// Until this runs, getFarmSerValueObject falls back to the new object it passes as
			// default, so edits made before loading completes are not kept on the loaded record.
			putInnerState(FARM_SER_VO, vo);
		}
		
	};
	
	/*
	 * 绑定控件
	 */
	private void bindComponent(){
		dialog_Name = (TextView) this.findViewById(R.id.dialog_Name);
		dialog_start = (TextView) this.findViewById(R.id.dialog_start);
		dialog_end = (TextView) this.findViewById(R.id.dialog_end);
		dailog_translate = (TextView) this.findViewById(R.id.dialog_xq);
		gridview = (GridView)this.findViewById(R.id.gridview);
		orderNotesView = (MyEditText)this.findViewById(R.id.orderNotes);
		hasnum = (TextView) this.findViewById(R.id.tv_num);
		button_sure = (Button)this.findViewById(R.id.handler_sure);
		abjust_select = (TextView) this.findViewById(R.id.abjust_select);
		
		button_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three checks are independent: valid notes trigger submission, while empty
				// notes and notes over 200 characters each show their own toast instead.
				if(!orderNotesView.getText().toString().equals("") && orderNotesView.getText().toString().length() <= 200){
					sureloadValue();

				}
				
				if(orderNotesView.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(),"备注不能为空",Toast.LENGTH_SHORT).show();
				}
				
				if(orderNotesView.getText().toString().length() > 200){
					Toast.makeText(OverFarmSerActivity.this,"任务备注超过200个字无法保存",Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		abjust_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OverFarmSerActivity.this, UndoFarmSerFargmentActivity.class);
				Bundle bundle = new Bundle();
				// Asks for multiple selection and passes the record's subno as defaultSubno; the
				// result comes back in the AREADETAILLIST branch of onActivityResult.
				bundle.putBoolean("multiChoose", true);
				bundle.putString("defaultSubno", getFarmSerValueObject().getSubno());
				intent.putExtras(bundle);
				startActivityForResult(intent, AREADETAILLIST);
			}
		});
		orderNotesView.addTextChangedListener(new TextWatcher() {
			// Set in beforeTextChanged and read in afterTextChanged to decide whether the text
			// went over the limit.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				//记录当前文本
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				//记录光标变化后输入的字符之后，剩余字符 可输入的数量
				int number = num - s.length();
				hasnum.setText(""+number);
				selectionStart = orderNotesView.getSelectionStart();
				selectionEnd = orderNotesView.getSelectionEnd();
				// When over num, deletes the character just before the cursor and restores the
				// cursor, e.g. with the cursor at 201 the range [200, 201) is removed.
				if(temp.length()>num ){
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionEnd;
					// Resetting the text fires this watcher again, which recomputes the remaining
					// count for the trimmed text.
					orderNotesView.setText(s);
					orderNotesView.setSelection(tempSelection);
				}
			}
		});
	
	}
	
	/*
	 * 初始化图片列表并绑定图片的点击事件
	 */
	private void bindInfoAndListener(){
		//初始化图片数据
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("photoAddr", "");
		// This single blank entry is the slot the user taps to add the first photo.
		photosList.add(map);
		
		GridPhotoAdapter adapter = new GridPhotoAdapter(
				getApplicationContext(), photosList);
		gridview.setAdapter(adapter);
		
		// 设置当选整张图片时适应方式
		((GridPhotoAdapter) gridview.getAdapter())
		.setViewListener(new ViewListener() {
			@Override
			public void callBackViewListener(Map<String, Object> map,
					View view, ViewGroup parent, int position) {
				// Only the slot last chosen is stretched to fill its cell; every other slot is
				// centred.
				if (position == chooseIndex) {
					((MyImageView) view.findViewById(R.id.photoAddr))
					.setScaleType(ScaleType.FIT_XY);
				} else {
					((MyImageView) view.findViewById(R.id.photoAddr))
					.setScaleType(ScaleType.CENTER);
				}
			}
		});
		// 长按事件，查看与删除的提示框
		gridview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, long id) {
				final String photoAddr = photosList.get(position).get("photoAddr")
						.toString();
				// 当前图片地址不存在时
				if (photoAddr == null || photoAddr.trim().length() == 0) {
					// Blank slots are not handled by long press; returning false leaves the event
					// unconsumed.
					return false;
				}
				// Gathers non-blank addresses in grid order so the viewer's index lines up with
				// the tapped photo.
				final ArrayList<String> photoAddrs = new ArrayList<String>();
				for (Map<String, Object> photoMap : photosList) {
					String addr = photoMap.get("photoAddr").toString();
					if (addr != null && addr.trim().length() != 0) {
						photoAddrs.add(addr.trim());
					}
				}

				// Remembered so the delete choice knows which slot and photoUrl field to clear.
				chooseIndex = position;
				// 弹出提示框，查看和删除选择
				Dialog dialog = new AlertDialog.Builder(adapter.getContext())
				.setItems(new String[] { "查看", "删除" },
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (which == 0) {
							int showIndex = photoAddrs.indexOf(photoAddr.trim());
							Intent intent = new Intent(
									getApplicationContext(),
									PhotoShowActivity.class);
							Bundle bundle = new Bundle();
							if (showIndex != -1) {
								bundle.putInt("showIndex", showIndex);
							} else {
								bundle.putInt("showIndex", 0);
							}
							bundle.putSerializable("photos",
									photoAddrs);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (which == 1) {
							// Clears the matching photoUrl field, then swaps in a blank entry at
							// the same position so the other photos keep their slot numbers.
							updatePhotoList(null);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("sno", chooseIndex);
							map.put("photoAddr", "");
							photosList.remove(chooseIndex);
							photosList.add(chooseIndex, map);
							((GridPhotoAdapter) gridview.getAdapter())
							.notifyDataSetChanged();
						}
					}
				}).create();
				dialog.show();
				return true;
			}
		});
		
		// 点击事件
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				String photoAddr = photosList.get(position).get("photoAddr")
						.toString();
				// 当前图片地址不存在时
				if (photoAddr == null || photoAddr.trim().length() == 0) {
					// Remembered so the image returned from the picker or camera is stored in this
					// slot.
					chooseIndex = position;
					// 弹出拍照或相册选取对话框
					Dialog dialog = new AlertDialog.Builder(adapter.getContext())
					.setItems(new String[] { "相册选取", "拍照" },
							new DialogInterface.OnClickListener() {
						@TargetApi(Build.VERSION_CODES.KITKAT)
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if (which == 0) {
								// 相册选取图片
								ImageUtil
								.chooseImage(OverFarmSerActivity.this);
							} else if (which == 1) {
								// 拍照获取图片
								ImageUtil
								.photoImage(OverFarmSerActivity.this);
							}
						}
					}).create();
					dialog.show();
					// Stops here so a blank slot never opens the photo viewer.
					return;
				}

				// 当前图片地址存在，则显示图片
				ArrayList<String> photoAddrs = new ArrayList<String>();
				for (Map<String, Object> photoMap : photosList) {
					String addr = photoMap.get("photoAddr").toString();
					if (addr != null && addr.trim().length() != 0) {
						photoAddrs.add(addr.trim());
					}
				}

				// Index among non-blank photos only; if the address is not found the viewer opens
				// at 0.
				int showIndex = photoAddrs.indexOf(photoAddr.trim());
				Intent intent = new Intent(getApplicationContext(),
						PhotoShowActivity.class);
				Bundle bundle = new Bundle();
				if (showIndex != -1) {
					bundle.putInt("showIndex", showIndex);
				} else {
					bundle.putInt("showIndex", 0);
				}
				bundle.putSerializable("photos", photoAddrs);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	
	/*
	 * 更新当前服务的照片属性
	 */
	private void updatePhotoList(String photoAddr) {
		FarmSerValueObject farmSer = getFarmSerValueObject();
		// Converts the 0-based grid slot to the 1-based field number; a value outside 1 to 9
		// matches no case and changes nothing, and passing null clears the field.
		int index = chooseIndex + 1;
		switch (index) {
		case 1:
			farmSer.setPhotoUrl1(photoAddr);
			break;
		case 2:
			farmSer.setPhotoUrl2(photoAddr);
			break;
		case 3:
			farmSer.setPhotoUrl3(photoAddr);
			break;
		case 4:
			farmSer.setPhotoUrl4(photoAddr);
			break;
		case 5:
			farmSer.setPhotoUrl5(photoAddr);
			break;
		case 6:
			farmSer.setPhotoUrl6(photoAddr);
			break;
		case 7:
			farmSer.setPhotoUrl7(photoAddr);
			break;
		case 8:
			farmSer.setPhotoUrl8(photoAddr);
			break;
		case 9:
			farmSer.setPhotoUrl9(photoAddr);
			break;
		}
	}
	
	/*
	 * 返回页面数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored entirely.
		if (resultCode == Activity.RESULT_OK) {
			// 拍照或相册选取返回
			ImageUtil.returnImage(this, requestCode, resultCode, data);

			// 图片上传返回
			if (requestCode == 100 && data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String saveImageAddr = bundle.getString("saveImageAddr");
					if (saveImageAddr != null
							&& saveImageAddr.trim().length() != 0) {
						updatePhotoList(saveImageAddr);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("sno", chooseIndex);
						map.put("photoAddr", "remoteImage://" + saveImageAddr);
						// An emptied slot inside the grid is filled in place, so every photo keeps
						// its photoUrl number. In the last (add) slot the new photo goes in at
						// chooseIndex and pushes the blank add slot one place right. With [A, B,
						// blank] and chooseIndex 2 this gives [A, B, C, blank].
						if (chooseIndex < photosList.size() - 1) {
							photosList.set(chooseIndex, map);
						} else {
							photosList.add(chooseIndex, map);
						}
						// Adding at slot 8 leaves ten entries with the blank add slot at index 9;
						// removing it caps the grid at nine photos.
						if (chooseIndex >= 8) {
							photosList.remove(chooseIndex + 1); // 当第9张生成，删除多余的空白项
						}							
						// Advances to the next slot, which after an add is the blank add slot.
						chooseIndex++;
						((GridPhotoAdapter) gridview.getAdapter())
						.notifyDataSetChanged();
					}
				}
			}
			//任务区域选择结束
			else if(requestCode == AREADETAILLIST){
				// Assumes the selection screen returned a non-null Intent here.
				Bundle	bundle = data.getExtras();
				if (bundle != null) {
					FarmSerValueObject farmSer = getFarmSerValueObject();
					ArrayList<Map<Integer,Object>> batchSerids = (ArrayList<Map<Integer,Object>>) bundle.getSerializable("chooseTuids");
					if(batchSerids != null){
						ArrayList<Integer> tuids = new ArrayList<Integer>();
						StringBuffer memberNames = new StringBuffer();
						Integer tuid;
						for(Map<Integer,Object> map : batchSerids){
							// Selected rows are maps keyed by view ids, R.id.tuid for the task id
							// and R.id.unName for the member name.
							tuid = ToolUtil.change2Integer(map.get(R.id.tuid));
							// The task being finished is skipped; remaining names are joined with
							// a trailing comma, e.g. "A,B,".
							if(tuid.equals(farmSer.getTuid()) == false){ //排除主任务
								tuids.add(tuid);
								memberNames.append(map.get(R.id.unName).toString()).append(",");
							}
						}
						// Each selection replaces the whole batch id array rather than adding to
						// it.
						farmSer.setBatchSerids(tuids.toArray(new Integer[tuids.size()]));
						abjust_select.setText(memberNames);
					}
				}
			}
				
		}
	}
	
	
	/*
	 * 返回当前对象
	 */
	private FarmSerValueObject getFarmSerValueObject(){
		// Single access point to the record kept in inner state.
		return getInnerState(FARM_SER_VO, new FarmSerValueObject());
	}
	
	
	/*
	 * 加载数据
	 */
	private void loadValue(String tuid)
    {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tuid", tuid);
		RequestUtil.sendRequestInfo(this,"farmSerManager!view.action", params,
				new MyLoginResultCallback(this) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				// The converted record is handed to loadSuccessHandler in a bundle rather than
				// applied to views directly.
				FarmSerValueObject vo = jo.toBean(FarmSerValueObject.class);
				Message message = Message.obtain(loadSuccessHandler);
				Bundle bundle = new Bundle(1);
				bundle.putSerializable(FARM_SER_VO, vo);
				message.setData(bundle);
				loadSuccessHandler.sendMessage(message);
			}
			
			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				super.onFault(requestInfo, e);
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"未获取响应信息，请检查网络");
				// Without the record the screen cannot work, so a failed load closes it.
				finish();
			}
		});
		
    }
	
	
	/*
	 * 获取传递进来的tuid
	 */
	private void receiveInfo(){
		Bundle bundle= getIntent().getExtras();
		if (bundle != null) {
			String tuid = bundle.getString("tuid");
			// A missing or blank tuid closes the screen with an error toast.
			if(tuid != null && tuid.trim().length() != 0){
				loadValue(tuid);
			}else{
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"信息不正确");
				finish();
			}
		}else{
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"信息不正确");
			finish();
		}	
	}
	
	/*
	 * 发送数据
	 */
	private void sureloadValue(){
		// Submission happens only inside the location callback; when locating fails nothing is
		// sent and the screen stays open.
		MyLocationInstance.getInstance().requestLocation(this, new MyLocationListener() {
			@Override
			public void onReceiveLocation(double longitude,
					double latitude, BDLocation location) {
				FarmSerValueObject farmSer = getFarmSerValueObject();
				// Notes and coordinates are written onto the stored record, then the whole record
				// is posted.
				farmSer.setOverNotes(orderNotesView.getText().toString());
				farmSer.setGis_lat(latitude);
				farmSer.setGis_lng(longitude);
				RequestUtil.sendRequestInfo(OverFarmSerActivity.this, "farmSerManager!over.action", farmSer, new MyLoginResultCallback(OverFarmSerActivity.this){
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
						JsonObject object = (JsonObject) resultObject;
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"处理服务成功!");
						finish();
					}

					@Override
					public void onFault(RequestInfo requestInfo,
							RuntimeException e) {
						// On a failed submit the screen stays open, so the user can confirm again.
						super.onFault(requestInfo, e);
						
					}
				});
			}
			
			@Override
			public void onFaultReceiveLocation(BDLocation location) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),"定位失败");
			}
		});
	}
	
}
