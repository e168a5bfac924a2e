/*
 * Screen for handing over ("transferring") a farm service record to further processing. It reads a
 * "tuid" from the launching intent, loads that record from the server and shows its member, dates
 * and notes. The user writes a transfer note of at most 200 characters, picks a reason and can
 * choose further records on the pending-service list screen. The loaded record is kept as inner
 * state under "farmSer", and both the picker result and the submit step write into that same
 * object before it is sent. Submission only starts after a location fix succeeds.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerValueObject;

import com.baidu.location.BDLocation;
import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.MyLocationInstance;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.staticItem.StaticItemChoose;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransferFarmSerActivity extends MyActivity {
	/**
	 * Maximum note length, used for the remaining-count label and for trimming typed input; the
	 * submit check uses a literal 200 that must stay in step with it.
	 */
	int num = 200;
	private static final String FARM_SER_VO = "farmSer";
	private TextView hdialog_Name;
	private TextView hdialog_start;
	private TextView hdialog_end;
	private TextView dailog_translate;
	private TextView hasnum;
	private TextView abjust_select;
	private MyEditText orderNotesView;
	private Button button_sure;
	private StaticItemChoose transReasonChoose;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * results posted from the request callback are applied to the views on that thread.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	private Handler loadSuccessHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			FarmSerValueObject vo = (FarmSerValueObject) msg.getData()
					.getSerializable(FARM_SER_VO);
			resetValue(vo);
		}

		@SuppressLint("SimpleDateFormat")
		private void resetValue(FarmSerValueObject vo) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			hdialog_Name.setText(vo.getMemberName());
			hdialog_start.setText(vo.getBdate() != null ? sdf
					.format(vo.getBdate()) : "");
			hdialog_end.setText(vo.getEdate() != null ? sdf.format(vo
					.getEdate()) : "");
			dailog_translate.setText(vo.getItemNotes());
			orderNotesView.setText(vo.getOverNotes());
			TransferFarmSerActivity.this.putInnerState(FARM_SER_VO, vo);
			// The counter is set after the notes are filled in, so a record with a 35-character
			// note shows 165.
			hasnum.setText((num - orderNotesView.getText().length()) + "");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdailog);
		// 头部
		TextView headerTitle = (TextView) findViewById(R.id.headerbar_title);
		headerTitle.setText("转处理");
		bindComponent();
		receiveInfo();
	}

	private FarmSerValueObject getFarmSerValueObject() {
		// Passes a new empty object as the fallback for when no record has been stored yet.
		return getInnerState(FARM_SER_VO, new FarmSerValueObject());
	}

	private void bindComponent() {
		 
		hdialog_Name = (TextView) findViewById(R.id.hdailog_Name);
		hdialog_start = (TextView) findViewById(R.id.hdailog_start);
		hdialog_end = (TextView) findViewById(R.id.hdailog_end);
		dailog_translate = (TextView) findViewById(R.id.dialog_xq);
		orderNotesView = (MyEditText) findViewById(R.id.orderNotes);
		hasnum = (TextView) findViewById(R.id.tv_num);
		abjust_select = (TextView) findViewById(R.id.abjust_select);
		abjust_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the pending list in multi-select mode with this record's subno as the
				// default filter; request code 0 is the one onActivityResult handles.
				Intent intent = new Intent(TransferFarmSerActivity.this,UndoFarmSerFargmentActivity.class);
       		 	Bundle bundle = new Bundle();
       		 	bundle.putBoolean("multiChoose", true);
       		 	bundle.putString("defaultSubno", getFarmSerValueObject().getSubno());
       		 	intent.putExtras(bundle);
       		 	startActivityForResult(intent, 0);
			}
		});
		button_sure = (Button) findViewById(R.id.handler_sure);
		button_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Submits only when the note is non-empty and at most 200 characters; the checks
				// below only show toasts for the rejected cases.
				if (!orderNotesView.getText().toString().equals("")
						&& ((orderNotesView.getText().toString())
								.length()) <= 200) {
					transferValue();
				}
				if (orderNotesView.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "转移说明不能为空",
							Toast.LENGTH_SHORT).show();
				} 
				if ((orderNotesView.getText().toString()).trim().equals("")) {

				} 
				if ((orderNotesView.getText().toString()).length() > 200) {
					Toast.makeText(TransferFarmSerActivity.this, "转移说明超过200个字无法保存",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		//若超过200个字符可以达到自动只能输入200和显示剩余量
		orderNotesView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter is updated first, so typing a 201st character briefly shows -1.
				int number = (num - s.length());
				hasnum.setText("" + number);
				selectionStart = orderNotesView.getSelectionStart();
				selectionEnd = orderNotesView.getSelectionEnd();
				// When over the limit, the character just before the cursor is removed and the
				// text is set again; setText runs this watcher again, which sets the counter back
				// to 0.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					orderNotesView.setText(s);
					orderNotesView.setSelection(tempSelection);
				}
			}
		});
		transReasonChoose = (StaticItemChoose) findViewById(R.id.transfer_reason);
	}	

	// 加载数据
	private void loadValue(String tuid) {
		// Asks the view action for the record with this tuid; success hands the parsed object to
		// loadSuccessHandler, and failure shows a network message and closes the screen.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tuid", tuid);
		RequestUtil.sendRequestInfo(this, "farmSerManager!view.action", params,
				new MyLoginResultCallback(this) {
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						JsonObject jo = (JsonObject) resultObject;
						FarmSerValueObject vo = jo
								.toBean(FarmSerValueObject.class);
						Message message = Message
								.obtain(loadSuccessHandler);
						Bundle bundle = new Bundle(1);
						// The object travels in a Bundle, so FarmSerValueObject has to be
						// Serializable.
						bundle.putSerializable(FARM_SER_VO, vo);
						message.setData(bundle);
						loadSuccessHandler.sendMessage(message);
					}

					@Override
					public void onFault(RequestInfo requestInfo,
							RuntimeException e) {
						super.onFault(requestInfo, e);
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
								"未获取响应信息，请检查网络");
						finish();
					}
				});
	}

	// 接收参数
	private void receiveInfo() {
		Bundle bundle = this.getIntent().getExtras(); // 获取系统传过来的参数
		if (bundle != null) {
			String tuid = bundle.getString("tuid");
			// 得到的数据有可能为空
			if (tuid == null || tuid.trim().length() == 0) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
						"信息不正确");
				finish();
			} else {
				loadValue(tuid);
			}
		} else {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
					"信息不正确");
			finish();
		}
	}

	/**
	 * Requests a location first and sends nothing until it arrives; on failure only a toast is
	 * shown.
	 */
	private void transferValue() {
		MyLocationInstance.getInstance().requestLocation(this,
				new MyLocationInstance.MyLocationListener() {
					
					@Override
					public void onReceiveLocation(double longitude,double latitude,BDLocation location) {//定位成功
						FarmSerValueObject farmSer = getFarmSerValueObject();
						farmSer.setOverNotes(orderNotesView.getText()
								.toString());
						// Integer.valueOf throws NumberFormatException if the chooser value is
						// null or not a decimal integer.
						farmSer.setExpiredReason(Integer.valueOf(transReasonChoose.getValue()));
						//设置新的位置信息
						farmSer.setGis_lat(latitude);
						farmSer.setGis_lng(longitude);
						// Sends the whole record, including any batchSerids set from the picker,
						// to the transfer action; on success it closes the screen, and on fault
						// only the base callback runs, so the screen stays open.
						RequestUtil.sendRequestInfo(TransferFarmSerActivity.this,
								"farmSerManager!transfer.action", farmSer,
								new MyLoginResultCallback(
										TransferFarmSerActivity.this) {
									@Override
									protected void onSuccessComplete(
											RequestInfo requestInfo,
											TransportResult result,
											Object resultObject) {
										JsonObject object = (JsonObject) resultObject;
										ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
												"转处理成功!");
										TransferFarmSerActivity.this.finish();
									}

									@Override
									public void onFault(
											RequestInfo requestInfo,
											RuntimeException e) {
										super.onFault(requestInfo, e);

									}
								});
					}
					
					@Override
					public void onFaultReceiveLocation(BDLocation location) {
						ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
								"定位失败");
						
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:
                Bundle bundle = data.getExtras();
                if (bundle!=null) {
                	FarmSerValueObject farmSer = getFarmSerValueObject();
    	            @SuppressWarnings("unchecked")
					ArrayList<Map<Integer,Object>> batchSerids = (ArrayList<Map<Integer, Object>>) bundle.getSerializable("chooseTuids");
    	            if (batchSerids==null) {
    	            	// An absent selection leaves the previous batch and label unchanged.
    	            	return;
    	            }
                    ArrayList<Integer> tuids = new ArrayList<Integer>();
                    StringBuffer memberNames = new StringBuffer();
                    for (Map<Integer, Object> map : batchSerids) {
                    	Integer tuid = ToolUtil.change2Integer(map.get(R.id.tuid));
						// Skips the record being transferred, so it is never added to its own
						// batch.
						if (!tuid.equals(farmSer.getTuid())) {
							tuids.add(tuid);
	                        // Names are joined with a trailing comma: picking members A and B
	                        // shows "A,B,".
	                        memberNames.append(map.get(R.id.unName).toString()).append(",");
						}
                    }
                    // Replaces any earlier batch selection instead of adding to it.
                    farmSer.setBatchSerids(tuids.toArray(new Integer[tuids.size()]));
                    abjust_select.setText(memberNames);
                }
                break;
            }
        }
	}
}
