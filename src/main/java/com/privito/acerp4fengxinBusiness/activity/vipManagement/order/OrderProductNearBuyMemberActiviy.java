/*
 * Shows, in a grid, the members returned by a report for one SKU and member address, each with a
 * name and a picture. onCreate must keep its order: views are found, then the adapter is built
 * over memberList, then the per-item image binder is attached to that adapter, and only then are
 * the intent extras read and the request sent. A successful response appends one name-and-image
 * map per row to memberList and posts a message so the Handler refreshes the grid's adapter.
 * Missing extras, a blank skuno or a failed request shows an error toast and closes the screen.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.queryValueObject.QueryValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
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
 * 附近购买会员
 * 
 */
public class OrderProductNearBuyMemberActiviy extends MyActivity {

	private MySimpleAdapter adapter; // 自定义的封装数据适配器
	/* 用于显示数据的list形式的集合 */
	private List<Map<String, Object>> memberList = new ArrayList<Map<String, Object>>();

	/* gridView控件定义 */
	private GridView gridview_member;

	// 加载成功后通知适配器
	Handler loadSuccessHandler = new Handler() {
		// Created while the activity is built on the main thread, so it is bound to the main
		// looper and the adapter refresh runs there whichever thread sends the message.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			((MySimpleAdapter)gridview_member.getAdapter()).notifyDataSetChanged();
		}
	};

	private MyImageView MyImageView;
	private TextView tv_Name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderpoduct_nearbuymember);

        ((TextView) findViewById(R.id.headerbar_title)).setText("附近买家");
		infomember();
		getinfo();
		getImgaeview();
		receiveInfo();
	}

	private void infomember() {

		gridview_member = (GridView) findViewById(R.id.gridviewmember);
		MyImageView = (MyImageView) findViewById(R.id.nearImage);
		tv_Name = (TextView) findViewById(R.id.nearName);

	}

	/** 与适配器关联 填充数据 */
	private void getinfo() {
		// Only MEMBERNAME is bound as text, into nearName of my_memberitem; MEMBERIMAGE is handled
		// by the view listener set in getImgaeview.
		adapter = new MySimpleAdapter(getApplicationContext(), memberList,
				R.layout.my_memberitem, new String[] { "MEMBERNAME" },
				new int[] {R.id.nearName });
		gridview_member.setAdapter(adapter);
	}

	/** 按图片路径设置会员头像，无图片时显示默认图 */
	private void getImgaeview() {
		// Needs the adapter created in getinfo, which is why onCreate calls getinfo first.
		adapter.setViewListener(new MySimpleAdapter.ViewListener() {

			@Override
			public void callBackViewListener(Map<String, Object> dataMap,
					View currentView, ViewGroup parent, int position) {
				// R.id.nearImage 是该item中的控件ID
				MyImageView MEMBERIMAGE = (MyImageView) currentView
						.findViewById(R.id.nearImage);
				// A missing or blank image path shows the default picture, and any other value is
				// loaded as a remote image.
				if (dataMap.get("MEMBERIMAGE") == null
						|| dataMap.get("MEMBERIMAGE").toString().trim().length() == 0
						|| dataMap.get("MEMBERIMAGE").toString().trim()
								.equals("")) {
					MEMBERIMAGE.setImageResource(R.drawable.defaultimage);
				} else {
					Uri uri = Uri.parse("remoteImage://"
							+ dataMap.get("MEMBERIMAGE").toString());
					MEMBERIMAGE.setImageURI(uri);
				}

			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadValue(String skuno, int memberaddresstuid) {
		HashMap<String, Object> conditionMap = new HashMap<String, Object>();
		conditionMap.put("skuno", skuno);
		conditionMap.put("memberaddresstuid", memberaddresstuid);
		RequestUtil.sendRequestInfo(this, "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00021", conditionMap, new MyLoginResultCallback(this){

			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,
					TransportResult responseObject, Object resultObject) {
				System.out.println("shuju");
				JsonObject jo = (JsonObject) resultObject;
				QueryValueObject queryResult = jo.toBean(QueryValueObject.class);

				// A null result adds nothing and sends no refresh message, so the grid stays as it
				// was.
				if (queryResult.getResult() != null) {
					Iterator result = queryResult.getResult().iterator();

					while (result.hasNext()) {
						// Each row is a list whose column 0 is the member name and column 1 the
						// image path; a row with fewer than two columns throws when read.
						ArrayList l = (ArrayList) result.next();
						
						Map<String, Object> map = new HashMap<String, Object>();
						
						map.put("MEMBERNAME", l.get(0));
						map.put("MEMBERIMAGE", l.get(1));
						// Rows are appended without clearing the list first; loadValue runs once
						// per screen, from receiveInfo.
						memberList.add(map);
						System.out.println(memberList + "shujuchu ");
					}
					
					//通知适配器刷新
					loadSuccessHandler.sendEmptyMessage(0);
				}
			
		    }

			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException ame) {
				super.onFault(requestInfo, ame);
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "未获取响应信息，请检查网络");
				
				// A failed request closes the screen after the toast instead of leaving an empty
				// grid.
				finish();
			}
			
			
		});
			
			
	}

	/**
	 * 接收传递过来的商品编号和会员地址信息
	 */
	private void receiveInfo() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String skuno;
			int memberaddresstuid;

			skuno = bundle.getString("skuno");
			// Bundle.getInt gives 0 when the key is absent, and this value is not checked, so only
			// skuno decides whether loading starts.
			memberaddresstuid = bundle.getInt("memberaddresstuid");
			if (skuno == null || skuno.trim().length() == 0) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
				finish();
			} else {
				loadValue(skuno, memberaddresstuid);

			}
		} else {
			ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
			finish();
		}
	}

}
