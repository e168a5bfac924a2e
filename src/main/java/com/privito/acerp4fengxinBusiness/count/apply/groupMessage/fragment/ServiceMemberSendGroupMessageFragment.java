package com.privito.acerp4fengxinBusiness.count.apply.groupMessage.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryFragment;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.count.apply.groupMessage.GroupSendMessageActivity;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.serializableMap.SerializableMap;
import com.privito.acerp4fengxinBusiness.widget.toast.MyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Member picker over the member report for one subNo and date range. The chosen members are passed
 * to GroupSendMessageActivity as a map from memberno to name.
 */
public class ServiceMemberSendGroupMessageFragment extends ReportQueryFragment{
	private boolean chooseAll; // 是否全选
	private TextView skuClassLayout; // 已选会员

	private HorizontalScrollView skuClassScroll; // 已选会员
	private Button btnNext;
	private Button btnChooseAll; // 全选
	private Map<String, String> nameMap = new HashMap<String, String>();
	private String defaultBdate;//开始日期
	private String defaultEdate;//结束日期
	private String subNo;
	private Context context;
	public ServiceMemberSendGroupMessageFragment() {
	}

	/**
	 * subNo and both dates are kept as given and sent unchanged with every query.
	 */
	public ServiceMemberSendGroupMessageFragment(Context context,String subNo,String defaultBdate,String defaultEdate) {
		super();
		this.context= context;
		this.subNo=subNo;
		this.defaultBdate=defaultBdate;
		this.defaultEdate=defaultEdate;
		System.out.println("当前的开始时间："+this.defaultBdate+"结束时间："+this.defaultEdate+"subNo"+subNo);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getViewBinder().enableMulti(); // 支持多选
		queryData(); // 查询数据
	}

	/**
	 * Returns -1 rather than 0 when nothing is chosen, so callers must test for a positive count.
	 */
	public int getChooseMapLength() {
		return nameMap.size() > 0 ? nameMap.size() : -1;
	}
	@Override
	protected int getReportContentView() {
		return R.layout.im_choose_member_layout;
	}

	@Override
	protected int getReportItemView() {
		return R.layout.im_choose_friends_layout_item;
	}

	@Override
	protected String getQueryUrl() {
		return "dynamicReport.action?permissionCode=rep_obbeRex_all_mobile_hy_00003";
	}

	@Override
	protected int[] getFromIndex() {
		// Paired by position with getToIds, so both arrays must keep the same length and order.
		// Column 0 feeds both memberno and checkStatus.
		return new int[] { 0, 1, 3, 7, 6, 0 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.memberno, R.id.memberName, R.id.mobile,
				R.id.tvaddress, R.id.memberImage, R.id.checkStatus };
	}

	Handler mHandler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    	}
    };
	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> result = new HashMap<String, Object>();
		
		// Sent exactly as passed to the constructor, null included, under the keys bdate, edate
		// and subno.
		result.put("bdate", defaultBdate);
		result.put("edate", defaultEdate);
		result.put("subno", subNo);
		return result;
	}

	@Override
	protected int getOrderPage() {
		return 100;
	}

	@Override
	protected String getOrderField() {
		// Rows are sorted by tvaddress in ascending order.
		return "tvaddress";
	}

	@Override
	protected String getOrderFlag() {
		return "ASC";
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data,
			AdapterView<?> parent, View view, int position) {
		
	}
	@Override
	protected void bindComponent() {
		super.bindComponent();
		skuClassLayout = (TextView) getView().findViewById(R.id.skuClassLayout);
		skuClassScroll = (HorizontalScrollView) getView().findViewById(
				R.id.skuClassScroll);
		btnNext = (Button) getView().findViewById(R.id.btn_center);

		btnChooseAll = (Button) getView().findViewById(R.id.chooseAll);
	}

	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		btnChooseAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseAll = !chooseAll;
				getAdapter().chooseAll(chooseAll);
				// nameMap is cleared here and then rebuilt from the adapter's chosen rows by
				// setTextChooseMember.
				nameMap.clear();
				if (chooseAll) {
					btnChooseAll.setText("清空");
				} else {
					btnChooseAll.setText("全选");
				}
				setTextChooseMember();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// nameMap is rebuilt on every adapter change by the data-set observer, so it
				// reflects the current checkboxes.
				if (nameMap.size() > 0) {
					Intent intent = new Intent(getActivity(),
							GroupSendMessageActivity.class);
					Bundle bundle = new Bundle();
					SerializableMap tmpmap = new SerializableMap();    
				    tmpmap.setMap(nameMap);    
					// The selection travels under the key "messageGroup", and the receiver must
					// use the same key.
					bundle.putSerializable("messageGroup", tmpmap);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					MyToast.showToast(getActivity(), "请至少选择一个会员发送消息！！！");
				}

			}
		});

		getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {

			@Override
			public void callBackViewListener(final Map<Integer, Object> data,
					View view, ViewGroup parent, final int position) {
				CheckBox checkBox = (CheckBox) view
						.findViewById(R.id.checkStatus);
				checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getAdapter().toggle(position);
					}
				});
			}
		});

		// 向适配器注册事件 选中发生改变则重新设置输入文本框的值
		getAdapter().registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				setTextChooseMember(); // 重新设置已选会员
			}
		});
		// 格式化操作，对图片字段进行处理
		getAdapter().addFormat(R.id.memberImage, new PageQueryAdapter.ResultFormat() {

			@Override
			public Object formatResult(Object result, int index,
					List resultList) {
				return result != null && result.toString().trim().length() > 0 ? ("remoteImage://" + ToolUtil
						.change2String(result)) : null;
			}
		});
		getAdapter().addFormat(R.id.checkStatus, new PageQueryAdapter.ResultFormat() {

			@Override
			public Object formatResult(Object result, int index,
					List resultList) {
				// The column 0 value is never used as the check state. The bound value is always
				// false.
				return false;
			}
		});
	}
	/**
	 * Rebuilds nameMap from the adapter's chosen rows and shows their names, comma-separated, in
	 * the selected-members bar.
	 */
	private void setTextChooseMember() {
		String chooseAllStr = "";
		int b = 0;
		nameMap.clear();
		for (Map<Integer, Object> data : getAdapter().getChooseDatas()) {
			// Keyed by memberno, so repeated rows for one member collapse to one entry and the
			// last name wins. Both fields must be non-null because toString is called on them.
			nameMap.put(data.get(R.id.memberno).toString(), data
					.get(R.id.memberName).toString());
		}
		// Iterates a HashMap, so names appear in no fixed order.
		for (Map.Entry<String, String> entry : nameMap.entrySet()) {
			if (b == 0) {
				chooseAllStr += entry.getValue();
			} else {
				chooseAllStr += ", " + entry.getValue();
			}
			b++;
		}
		skuClassLayout.setText(chooseAllStr);
		// 设置滚动到最右边
		double width = skuClassLayout.getWidth();
		double scrollWidth = skuClassScroll.getMeasuredWidth();
		// Scrolls by text width minus viewport width plus 20 px. For example, 500 and 300 give
		// 220. The result is negative when the text is narrower than the viewport.
		int left = (int) MathUtil.add(MathUtil.sub(width, scrollWidth), 20.0);
		skuClassScroll.smoothScrollBy(left, 0);
	}
}
