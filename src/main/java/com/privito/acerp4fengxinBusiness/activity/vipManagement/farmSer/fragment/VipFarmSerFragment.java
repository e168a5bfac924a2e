/*
 * Shows the paged list of one member's service records, building on the report query base class.
 * Query parameters come only from the attached ServiceFilterListener. The first query runs when
 * the host activity is created, and later queries run when the host calls doQuery. Result columns
 * are mapped to item views by position, the status and overDate columns are turned into display
 * text, and tapping a record outside the not-completed state opens its detail screen by tuid.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.farmSer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.farmSer.ViewFarmSerActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.QueryInterface;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.ServiceFilterListener;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryFragment;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员服务fragment
 *
 */
public class VipFarmSerFragment extends ReportQueryFragment implements QueryInterface{

	/**
	 * The host sets this before the fragment is committed; while it is null, queries run with an
	 * empty parameter map.
	 */
	private ServiceFilterListener filterListener;
	//实现查询接口
	public void doQuery() {
		this.queryData();
	}

	/**
	 * 为listItem中的组件设计相关监听，添加数据转换器，作用于页面上显示
	 */
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		getAdapter().addFormat(R.id.status, new PageQueryAdapter.ResultFormat() {
			
			//添加状态转换器
			public Object formatResult(Object result, int columnIndex, List row) {
				//状态码转为文字
				int tempStatus = Double.valueOf(result.toString()).intValue();
				// The raw status is parsed through Double, so both "2" and "2.0" become 2. Codes 1
				// to 5 map to labels; for example 3 becomes the transferred label. Any other code
				// is shown unchanged.
				if(tempStatus == 1) {
					result = "未完成";
				} else if(tempStatus == 2) {
					result = "已完成";
				} else if(tempStatus == 3) {
					result = "已转移";
				} else if(tempStatus == 4) {
					result = "已过期";
				} else if(tempStatus == 5) {
					result = "已中止";
				}
				return result;
			}
		});
		getAdapter().addFormat(R.id.overDate, new PageQueryAdapter.ResultFormat() {
			public Object formatResult(Object result, int columnIndex, List row) {
				//日期格式化
				if(result!=null&&result instanceof Date){
					// Only Date values are reformatted to year/month/day hour:minute; strings and
					// null pass through as received.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					result = simpleDateFormat.format((Date)result);
				}
				return result;
			}
		});
	}
	
	@Override
	//查询条件由筛选监听提供
	protected Map<String, Object> getQueryParams() {
		Map<String,Object> result = new HashMap<String,Object>();
		if (this.filterListener != null) {
			// Copies the listener's map, which here holds status, subno and memberno.
			result.putAll(this.filterListener.findFilterParams());
		}
		return result;
	}
	

	//创建页面显示
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the list once each time the host activity is created.
		this.queryData();
	}
	
	//全部封装到reportQueryFragment中
	//设置结果集中的排序字段类型!!! 请注意
	@Override
	protected String getOrderField() {
		// Rows are sorted by the EDATE field, and getOrderFlag gives the direction.
		return "EDATE";
	}
	//如果是DESC需要将字段类型改为desc即可
	@Override
	protected String getOrderFlag() {
		return "ASC";
	}

	@Override
	protected int getReportContentView() {
		return R.layout.fragment_movie;
	}

	//请求URL
	@Override
	protected String getQueryUrl() {
		return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00011";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.vip_farm_ser_item;
	}

	/**
	 * 注意跟url保持一致，结果集中的列索引
	 */
	@Override
	protected int[] getFromIndex() {
		// These are result column positions, paired one-to-one with getToIds: column 0 fills tuid,
		// 13 fills service_xq, 5 fills success_people, 20 fills status and 22 fills overDate. Both
		// arrays must keep the same length and order.
		return new int[]{0,13,5,20,22};
	}

	/**
	 * 与getFromIndex一一对应的控件id
	 */
	@Override
	protected int[] getToIds() {
		return new int[]{R.id.tuid,R.id.service_xq,R.id.success_people,R.id.status,R.id.overDate};
	}

	/**
	 * The check compares against the label written by the status format, so it depends on data
	 * holding formatted values. A record showing the not-completed label does nothing on tap.
	 */
	@Override
	protected void onListItemClick(Map<Integer, Object> data,final AdapterView<?> parent,final View view,final int position) {
		//未完成状态不可点击进入
		if(!data.get(R.id.status).equals("未完成")){
			Intent intent = new Intent(getActivity(), ViewFarmSerActivity.class);
			Bundle bundle = new Bundle();
			// The tuid is passed on as a String, whatever type the result column gave it.
			String tuid = ToolUtil.change2String(data.get(R.id.tuid));
			bundle.putSerializable("tuid", tuid);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void setFilterListener(ServiceFilterListener filterListener) {
		this.filterListener=filterListener;
	}
}
