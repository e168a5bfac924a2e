/*
 * Shows a paged list of articles, newest check date first, where each row can be opened in a
 * detail screen or shared. The overrides give the base report fragment its request URL, a fixed
 * status parameter, the sort order, the layouts and a column-to-view mapping. bindInfoAndListener
 * adds per-row formatters and a share-button listener on top of the base binding. Row data arrives
 * as a map keyed by view id, and both the share dialog and the row click read the same three keys
 * to build a link, title and description.
 */
package com.privito.acerp4fengxinBusiness.activity.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.QueryInterface;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.ServiceFilterListener;
import com.privito.acerp4fengxinBusiness.activity.home.NewsActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryFragment;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.util.WxApiInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends ReportQueryFragment implements QueryInterface{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after super.onActivityCreated, so the first page is requested only once the base
		// fragment has set itself up.
		queryData();
	}

	@Override
	protected String getOrderField() {
		// Together with getOrderFlag, rows are sorted by the CHKDATE column in descending order.
		return "CHKDATE";
	}
	
	@Override
	protected String getOrderFlag() {
		return "DESC";
	}

	@Override
	protected void bindInfoAndListener() {
		super.bindInfoAndListener();
		
		// Called for each rendered row, so the share button's listener is re-bound every time and
		// captures that row's own data map.
		getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
			@Override
			public void callBackViewListener(final Map<Integer, Object> data, View viewFormated, ViewGroup parent, int position) {	
				
				viewFormated.findViewById(R.id.share2Wx).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(NewsFragment.this.getActivity());
				   		String[] service = new String[] { "微信", "微信朋友圈" };
				   		builder.setItems(service, new DialogInterface.OnClickListener() {		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Built the same way as in onListItemClick; if the link format
								// changes, change both places together.
								String link = SettingInfo.serverUrl("http://203.0.113.10:50013/acerp_fxcommon/article/view/"+ToolUtil.change2String(data.get(R.id.tuid))+".jhtml");
								String title = ToolUtil.change2String(data.get(R.id.tv_analyse));
								String description = ToolUtil.change2String(data.get(R.id.analgys_xq));
								// which is the index of the tapped entry in the service array, and
								// it is passed straight through as the share scene: 0 for the
								// first entry, 1 for the second.
								switch(which){			
									case 0://微信对话
										WxApiInstance.getInstance().shareWebPage2Wx(0, link, title, description);//0表示微信朋友，1表示朋友圈
										break;
									case 1://微信朋友圈
										WxApiInstance.getInstance().shareWebPage2Wx(1, link, title, description);//0表示微信朋友，1表示朋友圈
										break;
									default:
										break;
								}
							}
				   		});
				   		
				   		builder.show();
					}
				});
			}
		});
		
		getAdapter().addFormat(R.id.photo_news, new PageQueryAdapter.ResultFormat() {
			@Override
			public Object formatResult(Object obj, int position,List list) {
				// Image column values are prefixed with the remoteImage scheme; a null cell stays
				// null instead of becoming a prefixed "null".
				return obj!=null?"remoteImage://"+ToolUtil.change2String(obj):null;
			}
		});
		
		getAdapter().addFormat(R.id.tv_technology,new PageQueryAdapter.ResultFormat() {
			@Override
			public Object formatResult(Object obj, int position,List list) {
				// The raw type value is turned into an integer and then into a string that is
				// looked up in the st_article_articletype item list; for example, a cell holding 2
				// is looked up with key "2".
				return StaticItemsInfo.getInstance().getItemValue("st_article_articletype", ToolUtil.change2String(ToolUtil.change2Integer(obj)));
			}
		});
	}
        
	@Override
	public void doQuery() {
		queryData();
	}
	private ServiceFilterListener filterListener;
	
	@Override
	public void setFilterListener(ServiceFilterListener filterListener) {
		this.filterListener = filterListener;
	}

	@Override
	protected int getReportContentView() {
		return R.layout.fragment_movie;
	}

	@Override
	protected String getQueryUrl() {
		return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00015";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.news;
	}

	@Override
	protected int[] getFromIndex() {
		// This is a parallel array with getToIds: column 0 goes to tuid, 4 to tv_technology, 5 to
		// tv_date, 1 to tv_analyse, 2 to photo_news and 3 to analgys_xq. Both arrays must keep the
		// same length and order.
		return new int[] { 0, 4, 5, 1, 2, 3 };
	}

	@Override
	protected int[] getToIds() {
		return new int[] { R.id.tuid,R.id.tv_technology,R.id.tv_date,R.id.tv_analyse,R.id.photo_news,R.id.analgys_xq };
	}
	@Override
	protected Map<String, Object> getQueryParams() {
		Map<String, Object> result = new HashMap<String, Object>();
		// Every query sends status 6 as a fixed filter.
		result.put("status", 6);
		return result;
	}
	
	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> l, View v, int position) {
		
		String link = SettingInfo.serverUrl("http://203.0.113.10:50013/acerp_fxcommon/article/view/"+ToolUtil.change2String(data.get(R.id.tuid))+".jhtml");
		String title = ToolUtil.change2String(data.get(R.id.tv_analyse));
		String description = ToolUtil.change2String(data.get(R.id.analgys_xq));
		// NewsActivity receives the link, title and description as string extras under the keys
		// "link", "title" and "description".
		Intent intent = new Intent(getActivity(),NewsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("link", link);
		bundle.putString("title", title);
		bundle.putString("description", description);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
