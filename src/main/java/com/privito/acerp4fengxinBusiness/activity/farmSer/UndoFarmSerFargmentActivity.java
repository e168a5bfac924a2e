/*
 * List of pending farm services with a filter side menu, which also serves as a picker for other
 * screens. It hosts UndoFarmSerFragment and registers itself as the fragment's filter listener and
 * batch callback. The fragment asks findFilterParams for its query parameters, and the query is
 * re-run on every resume and on the menu's reset or confirm. When launched with "multiChoose", the
 * fragment allows several rows to be chosen, and batchOperator returns them to the caller as
 * "chooseTuids" with RESULT_OK.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyFragmentActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.BatchOperatorCallback;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.ServiceFilterListener;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerSlidingMenu.FarmSerSlidingMenu;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerSlidingMenu.FarmSerSlidingMenuListener;
import com.privito.acerp4fengxinBusiness.activity.farmSer.fragment.UndoFarmSerFragment;
import com.privito.acerp4fengxinBusiness.util.CalendarUtil;
import com.privito.acerpRequest4Android.client.ClientInstance;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UndoFarmSerFargmentActivity extends MyFragmentActivity implements ServiceFilterListener,FarmSerSlidingMenuListener, BatchOperatorCallback {
	private FarmSerSlidingMenu slidingMenu;
	private TextView btnRight;
	private UndoFarmSerFragment fragment;
	private String defaultBdate;
	private String defaultEdate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.undo_farm_ser_activity);
		
		//头部
		TextView headerTitle = (TextView)findViewById(R.id.headerbar_title);
		headerTitle.setText("待处理服务");
		btnRight = (TextView) findViewById(R.id.btn_right);
		btnRight.setText("筛选");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});
		// The menu and fragment must exist before receiveInfo, which configures both from the
		// extras.
		slidingMenu = new FarmSerSlidingMenu(this, this);
		fragment = new UndoFarmSerFragment();
		fragment.setFilterListener(this);
		fragment.setBatchOperatorCallback(this);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.fargment,fragment);
		fragmentTransaction.commit();
		receiveInfo();
	}

	private void receiveInfo() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle!=null) {
			boolean multiChoose = bundle.getBoolean("multiChoose", false);
			if (multiChoose) {
				fragment.setChooseMulti(true);
			}
			String defaultSubno = bundle.getString("defaultSubno");
			slidingMenu.setDefaultSubno(defaultSubno);
			// The transfer screen passes only multiChoose and defaultSubno, so these dates are
			// absent when it launches this list.
			Date bdate = (Date)bundle.getSerializable("bdate");
			Date edate = (Date)bundle.getSerializable("edate");
			defaultBdate = CalendarUtil.formatStartDate2String(bdate);
			defaultEdate = CalendarUtil.formatStartDate2String(edate);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Queries on every resume, so the list refreshes whenever the screen comes back into view.
		fragment.doQuery();
	}
	
	
	@Override
	public void doReset() {
		fragment.doQuery();
	}
	@Override
	public void doSure() {
		fragment.doQuery();
	}
	
	@Override
	public Map<String, Object> findFilterParams() {
		// Adds the launch dates to the menu's filters and sets needdate to 0 in multi-select mode
		// and to 1 otherwise.
		Map<String, Object> params = slidingMenu.findFilterParams();
		params.put("bdate", defaultBdate);
		params.put("edate", defaultEdate);
		if (fragment.isChooseMulti()) {
			params.put("needdate", Integer.valueOf(0));
		}else {
			params.put("needdate", Integer.valueOf(1));
		}
		System.out.println(ClientInstance.getInstance().getJsonBuilder().toJson(params));
		return params;
	}

	@Override
	public void cancelBatchOperator() {
		// Closes without setting a result, so the caller gets RESULT_CANCELED and keeps its
		// earlier selection.
		finish();
	}

	@Override
	public void batchOperator(List<Map<Integer, Object>> chooseDatas) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The cast requires the fragment to pass an ArrayList; any other List type throws
		// ClassCastException.
		bundle.putSerializable("chooseTuids", (ArrayList<Map<Integer, Object>>)chooseDatas);
		intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
		finish();
	}
}
