/*
 * Shows a list of service subjects fetched from the server and reports the one the user taps.
 * onStart calls loadValue, which sends getRequestUrl with getParams. On success, analysisResult
 * rebuilds the shared list of row maps and posts to dataChangedHandler, which marks the row whose
 * subno equals getCompareKey and refreshes the SimpleAdapter. A tap passes subno and subName to
 * the OnResultListener, records the new choice and dismisses. The protected hooks for URL, params,
 * result parsing and compare key let a subclass reuse the same flow for another list.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject.FarmSerSubjectValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务科目列表
 */
public class FarmSerSubjectDialog extends Dialog {
	private TextView titleView;
	private ListView listView;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Activity activity;
	/**
	 * Runs on the thread whose Looper was current when the dialog was built, so the list edits and
	 * notifyDataSetChanged happen there after the request callback. Each run resets every row's
	 * image: only rows whose subno equals the compare key get the selected image, and a null key
	 * selects none.
	 */
	protected Handler dataChangedHandler = new Handler() {
		public void handleMessage(Message msg) {
			for (Map<String, Object> item : getList()) {
				String subno = (String)item.get("subno");
				if (subno.equals(getCompareKey())) {
					item.put("chooseImage", R.drawable.item_chooseselect);
				} else {
					item.put("chooseImage", R.drawable.item_choose_default);
				}
			}
			getAdapter().notifyDataSetChanged();
		};
	};
	private OnResultListener resultListener;
	
	private String chooseSubno;
	
	public FarmSerSubjectDialog(Context context, String chooseSubno, OnResultListener resultListener) {
		super(context);
		// The context must be an Activity or this cast throws; it is used for the request and its
		// callback.
		this.activity = (Activity) context;
		this.chooseSubno = chooseSubno;
		this.resultListener = resultListener;
	}

	public Activity getActivity() {
		return activity;
	}
	
	public String getShowTitle() {
		return "选择服务科目";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题  
		setContentView(R.layout.choose_farm_ser_subject_view);
		titleView = (TextView)findViewById(R.id.headerbar_title);
		titleView.setText(getShowTitle());
		listView = (ListView)findViewById(R.id.listview);
		// Each row map's subno, subName and chooseImage values bind to the matching views of the
		// item layout by array position.
		SimpleAdapter adapter = new SimpleAdapter(getContext(), list, R.layout.choose_farm_ser_subject_view_item, 
				new String[] {"subno", "subName", "chooseImage"}, 
				new int[] {R.id.subno, R.id.subName, R.id.chooseImage});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				FarmSerSubjectDialog.this.onItemClick(view, position, id);
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so each showing fetches the list again and highlights the latest
		// chooseSubno.
		loadValue();
	}
	
	protected List<Map<String, Object>> getList() {
		return list;
	}

	protected SimpleAdapter getAdapter() {
		return (SimpleAdapter)listView.getAdapter();
	}
	
	/**
	 * 数据查询地址
	 */
	protected String getRequestUrl() {
		return "farmSerSubjectManager!getAll.action";
	}
	
	/**
	 * 数据查询参数
	 */
	protected Map<String, Object> getParams() {
		return new HashMap<String, Object>();
	}
	
	/**
	 * 结果集分析
	 */
	@SuppressWarnings("unchecked")
	protected void analysisResult(Object resultObject) {
		JsonArray array = (JsonArray)resultObject;
		Collection<FarmSerSubjectValueObject> subjects = array
				.toArray(FarmSerSubjectValueObject.class);
		// Clearing first makes a reload replace the rows instead of adding duplicates; every row
		// starts with the default image and the handler then marks the selection.
		getList().clear();
		for (FarmSerSubjectValueObject subject : subjects) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("subno", subject.getSubno());
			item.put("subName", subject.getSubName());
			item.put("chooseImage", R.drawable.item_choose_default);
			getList().add(item);
		}
		dataChangedHandler.sendEmptyMessage(0);
	}
	
	/**
	 * 比较关键字，用于选中效果显示
	 */
	protected String getCompareKey() {
		return chooseSubno;
	}
	
	/**
	 * 数据查询方法
	 */
	protected void loadValue() {
		// 读取所有服务科目数据
		RequestUtil.sendRequestInfo(getActivity(), getRequestUrl(), getParams(), new MyLoginResultCallback(getActivity()) {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				analysisResult(resultObject);
			}
		});
	}
	
	protected void onItemClick(View view, int position, long id) {
		Map<String, Object> item = getList().get(position);
		String subno = (String)item.get("subno");
		String subName = (String)item.get("subName");
		// The listener is told before chooseSubno changes and before dismiss, so it receives the
		// tapped row's values.
		if (resultListener != null) {
			resultListener.onResult(subno, subName);
		}
		chooseSubno = subno;
		dataChangedHandler.sendEmptyMessage(0);
		dismiss();
	}

	public static interface OnResultListener {
		public void onResult(String subno, String subName);
	}
}
