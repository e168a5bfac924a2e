/*
 * Builds the screen where a business user records a new farm service for a member passed in
 * through the launching intent. The member goes into inner state under "vipInfo" and is shown in
 * the header. The service being built lives in inner state under FARM_SER_VO and collects the
 * chosen subject and up to nine photo URLs; the notes, member number and coordinates are added
 * only at submit time. A GridView backed by photosList shows the picked photos plus a trailing
 * empty slot for adding more, and chooseIndex ties a grid cell to the photo result and to the
 * photoUrl field it fills. Submission waits for a location fix, then sends the service object and
 * closes the screen on success.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.baidu.location.BDLocation;
import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.photoShow.PhotoShowActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.ImageUtil;
import com.privito.acerp4fengxinBusiness.util.MyLocationInstance;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.GridPhotoAdapter;
import com.privito.acerp4fengxinBusiness.widget.dialog.FarmSerSubjectDialog;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddFarmSerActivity extends MyActivity {
	
	/**
	 * Inner-state key for the service object. Every read in this class passes a fresh default
	 * object, and all handlers reach the service object through getInnerState rather than through
	 * a field.
	 */
	private static final String FARM_SER_VO = "farmSer";
	
	private TextView userCodeView ; // 用户编号  
	
	private TextView userNameView ; // 用户名称 
	
	private TextView subjectInfoView ; // 服务分类
	
	private TextView subjectInfoViewcenter;
	
	private TextView subjectInfotext;
	
	private RelativeLayout subjectLayout ; // 服务分类布局
	
	private GridView gridview ; // 提交图片

	private List<Map<String, Object>> photosList = new ArrayList<Map<String,Object>>() ;
	/**
	 * Grid position that the current pick, view or delete applies to. Position k maps to
	 * photoUrl(k+1) in updatePhotoList, and the adapter listener draws this position FIT_XY and
	 * every other position CENTER.
	 */
	private int chooseIndex ;
	
	private Button handler_sure;//确定按钮
	
	private TextView farmSerNotesView ;//服务内容
	private MyEditText orderNotes;//服务内容
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addservice);
		((TextView)this.findViewById(R.id.headerbar_title)).setText("新增服务");
		this.bindComponent();
		this.bindInfoAndListener() ;
		// Runs after bindComponent because changeUserInfo writes into userCodeView and
		// userNameView. With no extras the activity shows an error and finishes.
		this.receiveInfo() ;
	}
	
	private void receiveInfo(){
		Bundle bundle = this.getIntent().getExtras();
		if( null != bundle ){	
			this.putInnerState("vipInfo",(MemberValueObject)bundle.getSerializable("vipInfo"));
			changeUserInfo();
		}else{
			ToastRequestErrorInfoService.showErrorMessage(this.getApplicationContext(), "信息不正确");
			this.finish() ;
		}
	}
	
	private void bindComponent(){
		userCodeView = (TextView) this.findViewById(R.id.userCode);
		userNameView = (TextView) this.findViewById(R.id.userName);
		subjectLayout = (RelativeLayout) this.findViewById(R.id.subjectLayout);
		orderNotes = (MyEditText) this.findViewById(R.id.orderNotes);
		
		// Opens the subject picker preselected with the current subno. The result is written into
		// the service object, and its name replaces the placeholder text "服务科目", which the submit
		// check uses to tell whether a subject was chosen.
		subjectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final FarmSerValueObject farmSer = getInnerState(FARM_SER_VO, new FarmSerValueObject());
				
				FarmSerSubjectDialog choose = new FarmSerSubjectDialog(AddFarmSerActivity.this , farmSer.getSubno(),new FarmSerSubjectDialog.OnResultListener() {
					@Override
					public void onResult(String subno, String subName) {
						farmSer.setSubno(subno);
						farmSer.setSubName( subName );
						subjectInfoView.setText( subName );
					}
				});
				choose.show(); 
			}
		});
		
		// Assigned after the listener above is registered. This works because the field is only
		// read when the picker returns a result.
		subjectInfoView = (TextView) this.findViewById(R.id.subjectInfo);
		
		gridview = (GridView) this.findViewById(R.id.gridview);
		
		// Looks up the same id as orderNotes, so the notes sent in SureloadValue are the text the
		// submit button validated.
		farmSerNotesView = (TextView) this.findViewById(R.id.orderNotes);
		
		handler_sure = (Button) this.findViewById(R.id.handler_sure);
		// Submits only when the notes are non-empty, at most 200 characters long, and a subject
		// has been picked. Otherwise exactly one toast is shown, with the checks tried in the
		// order too long, empty, no subject, so a 201-character note with no subject reports only
		// the length.
		handler_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//参数式子成立才能添加服务
                if (!orderNotes.getText().toString().equals("")&&!(orderNotes.getText().toString().length()>200)&&!subjectInfoView.getText().toString().equals("服务科目")) 
                        {   
                	 SureloadValue();
                }
                else if (orderNotes.getText().toString().length()>200)
					// 说明服务功能字数超过规定数量无法进行服务
                {
                Toast.makeText(getApplicationContext(), "字数超过200个字无法进行添加服务功能", Toast.LENGTH_SHORT).show();
			}else if (orderNotes.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "服务内容不可为空", Toast.LENGTH_SHORT).show();
			}else if (subjectInfoView.getText().toString().equals("服务科目")) {
				Toast.makeText(getApplicationContext(), "请选择一个服务科目的类型", Toast.LENGTH_SHORT).show();
			}else if (orderNotes.getText().toString().length()>200&
					orderNotes.getText().toString().equals("")&subjectInfoView.getText().toString().equals("服务科目")) {
				Toast.makeText(getApplicationContext(), "请同时填写服务功能和选择服务科目的类型", Toast.LENGTH_SHORT).show();
			}
		}	
		});
	}
	
	private void changeUserInfo(){
		// Reads the member stored by receiveInfo and copies its number and name straight into the
		// header views.
		MemberValueObject vipInfo = this.getInnerState("vipInfo", new MemberValueObject());
		userCodeView.setText( vipInfo.getMemberno() );
		userNameView.setText( vipInfo.getMemberName() );
	}

    @Override  
  protected void onDestroy() {  

        super.onDestroy();  

  }
	
	private void bindInfoAndListener(){
		// Seeds the grid with one empty-address entry, the add slot, so an empty form shows a
		// single cell that opens the image picker.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("photoAddr", "");
		this.photosList.add( map );
		GridPhotoAdapter adapter = new GridPhotoAdapter(getApplicationContext(), this.photosList);
		gridview.setAdapter(adapter);
		((GridPhotoAdapter)gridview.getAdapter()).setViewListener( new com.privito.acerp4fengxinBusiness.widget.adapter.GridPhotoAdapter.ViewListener() {
			@Override
			public void callBackViewListener(Map<String, Object> data,
					View view, ViewGroup viewGroup, int position) {
				// The adapter calls this for each cell it draws. It stretches the cell at
				// chooseIndex and centers all the others.
				if( position == chooseIndex ){
					((MyImageView)view.findViewById(R.id.photoAddr)).setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					((MyImageView)view.findViewById(R.id.photoAddr)).setScaleType(ImageView.ScaleType.CENTER);
				}
			}
		});
		
		// A long press on a filled cell offers view or delete. On an empty cell it returns false,
		// so the event is not consumed.
		gridview.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String photoAddr = photosList.get(position).get("photoAddr").toString();
				
				if( photoAddr == null || photoAddr.trim().length() == 0 ){
					return false ;
				}
				
				final ArrayList<String> photoAddrs = new ArrayList<String>() ;
				
				// Collects the non-empty addresses in grid order, trimmed, so the viewer gets a
				// list without gaps and showIndex is this photo's place in that list. For example,
				// with [a, "", c], a press on c gives photos [a, c] and index 1.
				for( Map<String, Object> map : photosList ){
					String addr = map.get("photoAddr").toString() ;
					if( addr != null && addr.trim().length() != 0 ){
						photoAddrs.add(addr.trim()) ;
					}
				}
				
				chooseIndex = position ;
				
				final String photoAddr2 = photoAddr ;

				Dialog dialog = new AlertDialog.Builder( parent.getContext() )
				.setItems( new String[] { "查看" , "删除" } , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if( which == 0 ){
							// Falls back to the first photo when the pressed address is not found
							// in the gap-free list.
							int showIndex = photoAddrs.indexOf(photoAddr2.trim()) ;
							Intent intent = new Intent(getApplicationContext(),PhotoShowActivity.class);
							Bundle bundle = new Bundle();
							if( showIndex != -1 ){
								bundle.putInt("showIndex", showIndex);
							}else{
								bundle.putInt("showIndex", 0);
							}
							bundle.putSerializable("photos", photoAddrs);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(which == 1){
							// Delete first clears the matching photoUrl field while chooseIndex
							// still points at this cell. It then replaces the cell with an empty
							// entry instead of removing it, so later photos keep their positions
							// and photoUrl numbers and the emptied cell can be picked again.
							updatePhotoList( null );
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("sno", chooseIndex);
							map.put("photoAddr","");
							photosList.remove(chooseIndex);
							photosList.add(chooseIndex, map);
							((GridPhotoAdapter)gridview.getAdapter()).notifyDataSetChanged();
						}
					}
				}).create();
				dialog.show() ;
				
				return true;
			}
		}) ;
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String photoAddr = photosList.get(position).get("photoAddr").toString();
				
				// A tap on an empty cell stores its position in chooseIndex before launching the
				// album or the camera. This tells onActivityResult which slot and which photoUrl
				// field the returned image fills.
				if( photoAddr == null || photoAddr.trim().length() == 0 ){
					chooseIndex = position ;
					Dialog dialog = new AlertDialog.Builder( parent.getContext() )
					.setItems( new String[] { "相册选取" , "拍照" } , new DialogInterface.OnClickListener() {
						@TargetApi(Build.VERSION_CODES.KITKAT)
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if( which == 0 ){
								ImageUtil.chooseImage(AddFarmSerActivity.this);
							}else if(which == 1){
								ImageUtil.photoImage(AddFarmSerActivity.this);
							}
						}
					}).create();
					dialog.show() ;
					return ;
				}
				
				// A tap on a filled cell opens the viewer directly, with the same gap-free list
				// and fallback index as the long-press view option.
				final ArrayList<String> photoAddrs = new ArrayList<String>() ;
				
				
				for( Map<String, Object> map : photosList ){
					String addr = map.get("photoAddr").toString() ;
					if( addr != null && addr.trim().length() != 0 ){
						photoAddrs.add(addr.trim()) ;
					}
				}
				
				final String photoAddr2 = photoAddr ;
				
				int showIndex = photoAddrs.indexOf(photoAddr2.trim()) ;
				Intent intent = new Intent(getApplicationContext(),PhotoShowActivity.class);
				Bundle bundle = new Bundle();
				if( showIndex != -1 ){
					bundle.putInt("showIndex", showIndex);
				}else{
					bundle.putInt("showIndex", 0);
				}
				bundle.putSerializable("photos", photoAddrs);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	private void updatePhotoList(String saveImageAddr){
		FarmSerValueObject farmSer = getInnerState(FARM_SER_VO, new FarmSerValueObject());
		// chooseIndex 0 to 8 selects photoUrl1 to photoUrl9, and any other index is ignored, so
		// the service object holds at most nine photos. Passing null clears the field.
		switch (chooseIndex + 1) {
			case 1:
				farmSer.setPhotoUrl1( saveImageAddr );
				break;
			case 2:
				farmSer.setPhotoUrl2( saveImageAddr );
				break;
			case 3:
				farmSer.setPhotoUrl3( saveImageAddr );
				break;
			case 4:
				farmSer.setPhotoUrl4( saveImageAddr );
				break;
			case 5:
				farmSer.setPhotoUrl5( saveImageAddr );
				break;
			case 6:
				farmSer.setPhotoUrl6( saveImageAddr );
				break;
			case 7:
				farmSer.setPhotoUrl7( saveImageAddr );
				break;
			case 8:
				farmSer.setPhotoUrl8( saveImageAddr );
				break;
			case 9:
				farmSer.setPhotoUrl9( saveImageAddr );
				break;
			default:
				break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageUtil sees every result first, before the request code is examined. Only code 100
        // with RESULT_OK and a non-blank "saveImageAddr" extra changes the grid; code 200 is
        // accepted and does nothing.
        ImageUtil.returnImage(this, requestCode, resultCode, data);
        switch (requestCode) {
        case 100:
        	if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getExtras() ;
				if( bundle != null ){
					String saveImageAddr = bundle.getString("saveImageAddr");
					if( saveImageAddr != null && saveImageAddr.trim().length() != 0 ){
						updatePhotoList( saveImageAddr ) ;
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("sno", chooseIndex);
						String path = "remoteImage://" + saveImageAddr ;
						map.put("photoAddr", path);
						// An emptied slot inside the grid is filled in place, so every photo keeps
						// its photoUrl number. The last (add) slot gets the photo in front of it
						// and chooseIndex moves onto it: [a, ""] with index 1 becomes [a, b, ""]
						// with index 2. At index 8 the shifted slot is dropped, so the grid never
						// exceeds nine entries.
						if( chooseIndex < photosList.size() - 1 ){
							photosList.set( chooseIndex , map );
						}else{
							photosList.add( chooseIndex , map );
						}
						if( chooseIndex >= 8 ){
							photosList.remove((chooseIndex + 1));
						}
						// Moves past the filled slot. After an append this is the add slot again;
						// after filling an inner gap it is the next cell. For example, filling
						// index 1 of [a, "", c, ""] gives [a, b, c, ""] with chooseIndex 2.
						chooseIndex += 1 ;
						((GridPhotoAdapter)gridview.getAdapter()).notifyDataSetChanged() ;
					}
				}
				
			}
        	break;
        case 200:
        	break;
        }
    }
   
	private void SureloadValue(){
		// Nothing is sent until a location fix arrives. On a location failure only a toast appears
		// and the form stays open, so the user can press the button again.
		MyLocationInstance.getInstance().requestLocation(this, new MyLocationInstance.MyLocationListener() {
			
			@Override
			public void onReceiveLocation(double longitude, double latitude,
					BDLocation location) {
				
				// Member number, notes and coordinates are written into the stored service object
				// only now, right before sending, next to the subject and photo URLs set earlier.
				FarmSerValueObject farmSer = getInnerState(FARM_SER_VO, new FarmSerValueObject());
				//在新增或修改之前在此获取member对象并set一个memberno进去
				MemberValueObject vipInfo = getInnerState("vipInfo", new MemberValueObject());
				System.out.println(vipInfo.getMemberno());
				farmSer.setMemberno(vipInfo.getMemberno());
				farmSer.setOverNotes(farmSerNotesView.getText().toString());
				farmSer.setGis_lat(latitude);
				farmSer.setGis_lng(longitude);

				// On success a toast is shown and the activity finishes. Faults are left to the
				// base callback's handling.
				RequestUtil.sendRequestInfo(AddFarmSerActivity.this, "farmSerManager!createByBusPsn.action",getInnerState(FARM_SER_VO,new FarmSerValueObject()), new MyLoginResultCallback(AddFarmSerActivity.this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result, Object resultObject) {
						JsonObject object = (JsonObject)resultObject;
						
						ToastRequestErrorInfoService.showErrorMessage(AddFarmSerActivity.this.getApplicationContext(), "服务新增成功!");
						AddFarmSerActivity.this.finish();
					}
					
					@Override
					public void onFault(RequestInfo requestInfo, RuntimeException e) {
						super.onFault(requestInfo, e);
					}
				});
			}
			
			@Override
			public void onFaultReceiveLocation(BDLocation location) {
				ToastRequestErrorInfoService.showErrorMessage(AddFarmSerActivity.this.getApplicationContext(), "定位失败");
			}
		});
		
	}

}
