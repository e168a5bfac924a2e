/*
 * Shows the logged-in user's collected products as a list built by the ReportQueryActivity base
 * class, which calls the hooks overridden here for layouts, query URL, parameters and the
 * column-to-view mapping. A SkuClassTypeLayout filter feeds its selected class type and class into
 * each query, and the query re-runs whenever a choice is made. Each row has a delete button that
 * asks for confirmation, removes the collection entry on the server and then re-queries. Tapping a
 * row opens the product detail screen, and the title bar button opens the product center.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product.ProductCenterActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product.ProductDetailActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.model.sku.SkuInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.widget.dialog.ShowMessageBuilder;
import com.privito.acerp4fengxinBusiness.widget.skuClass.SkuClassTypeLayout;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectMainActivity extends ReportQueryActivity {

	private TextView titleView;
	private Button titleRightButton;
	private SkuClassTypeLayout skuClassTypeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
	@Override
	public void bindComponent(){
		// The base class binds its own views first; the fields found here are needed by
		// bindInfoAndListener.
		super.bindComponent();
		titleView = (TextView)this.findViewById(R.id.headerbar_title);
		titleRightButton = (Button) this.findViewById(R.id.btn_right);
		
		skuClassTypeLayout = (SkuClassTypeLayout) this.findViewById(R.id.skuClassTypeLayout);
	}
	
	@Override
	public void bindInfoAndListener() {
		super.bindInfoAndListener();
		titleView.setText("我的收藏");
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setText("产品中心");
		titleRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MyCollectMainActivity.this,ProductCenterActivity.class);
				MyCollectMainActivity.this.startActivity(intent);
			}
		});
		
		skuClassTypeLayout.setOnChooseListener(new SkuClassTypeLayout.OnChooseListener() {
			
			@Override
			public void choose(String skuClassTypeno, String skuClassno) {
				// Any class choice reloads the list; the chosen values reach the server through
				// getQueryParams.
				queryData();
			}
		});
		
		skuClassTypeLayout.loadValues(0);
		
		getAdapter().addFormat(R.id.skuImageUrl, new PageQueryAdapter.ResultFormat() {
			
			@Override
			public Object formatResult(Object result, int position,
					List dataArray) {
				if(result==null || result.toString().trim().length()==0){
					return null;
				}
				return "remoteImage://" + result.toString();
			}
		});
		
		// The listener is called for each row view, so each delete button closes over that row's
		// data.
		getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
			
			@Override
			public void callBackViewListener(final Map<Integer, Object> data, View view,
					ViewGroup parent, int position) {
				view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The handler is created on the main thread inside the click, so the
						// re-query it runs after a delete happens there.
						final Handler deleteHandler=new Handler(){
							public void handleMessage(Message msg){
								queryData();
							};
						};
						ShowMessageBuilder builder = new ShowMessageBuilder(MyCollectMainActivity.this, "确定要删除本收藏商品吗?");
						// The listener set with setOnNegativeListener performs the delete; the
						// neutral cancel button does nothing.
						builder.setOnNegativeListener(new ShowMessageBuilder.OnNegativeListener() {

							@Override
							public void next() {
								Map<String, Object> params=new HashMap<String,Object>();
								// The row map is keyed by view id, so the skuno filled from column
								// 0 identifies the entry to delete.
								params.put("skuno",data.get(R.id.skuno).toString());
								RequestUtil.sendRequestInfo(MyCollectMainActivity.this, "systemUserCollectManager!delete.action", params, new MyLoginResultCallback(MyCollectMainActivity.this) {

									@Override
									protected void onSuccessComplete(RequestInfo paramRequestInfo, TransportResult paramTransportResult, Object paramObject) {
										ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "删除收藏成功.");
										deleteHandler.sendEmptyMessage(0);
									}
								});
							}
						});
						builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						builder.show();
					}
				});
				
			}
		});
	}
	@Override
	protected boolean isNeedSearchLayout() {
		return false;
	}
  

	@Override
	protected int getReportContentView() {
		return R.layout.main_my_collect;
	}

	@Override
	protected int getReportConditionMenuView() {
		return 0;
	}

	@Override
	protected boolean isNeedLeftMenu() {
		return false;
	}

	@Override
	protected void setReportConditionDefaultValue() {

	}

	@Override
	protected String getQueryUrl() {
		return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00002";
	}

	@Override
	protected int getReportItemView() {
		return R.layout.main_my_collect_item;
	}

	@Override
	protected int[] getFromIndex() {
		// Lists 33 column indices, 0 to 32, in the same order as the 33 view ids of getToIds;
		// column 25 lines up with skuImageUrl, which the image format rewrites.
		return new int[]{
				0,
				1,2,3,4,
				5,6,7,8,
				9,10,11,12,
				13,14,15,16,
				17,18,19,20,
				21,22,23,24,
				25,26,27,28,
				29,30,31,32
				};
	}

	@Override
	protected int[] getToIds() {
		return new int[]{
			R.id.skuno,R.id.skuName,R.id.skuSpec,R.id.bcd,
			R.id.salUnit,R.id.packageQty,R.id.skuType,R.id.cateno,
			R.id.cateName,R.id.brandno,R.id.brandName,R.id.skuSalesPrice,
			R.id.memberPrice,R.id.wslPrice,R.id.inTax,R.id.outTax,
			R.id.freeTax,R.id.memberStatus,R.id.memberPointRule,R.id.materialInfo,
			R.id.effectInfo,R.id.place,R.id.shelfLife,R.id.toxicity,
			R.id.notes,R.id.skuImageUrl,R.id.consno,R.id.grade,
			R.id.manuno,R.id.manuName,R.id.minSalesPrice,R.id.maxSalesPrice,
			R.id.finQty
		};
	}

	@Override
	protected Map<String,Object> getQueryParams(){
		Map<String,Object> result=new HashMap<String,Object>();
		result.put("classtype",skuClassTypeLayout.getSkuClassTypeno());
		result.put("classno",skuClassTypeLayout.getSkuClassno());
		// usercode is added only when a logged-in user is known; otherwise the parameter is left
		// out.
		if(LogonUserInfo.getInstance().getUserInfo()!=null){
			result.put("usercode",LogonUserInfo.getInstance().getUserInfo().getUserCode());
		}
		// The shop code comes from the shared order cart instance.
		result.put("shopcode",OrderCarInstance.getInstance().getAddressShopCode()); 
		return result;
	}

	@Override
	protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> paramAdapterView, View paramView, int pos) {
		Intent intent=new Intent();
		intent.setClass(this,ProductDetailActivity.class);
		Bundle bundle=new Bundle();
		// The whole row map is converted to a SkuInfo and passed as a serializable extra.
		bundle.putSerializable("skuInfo", SkuInfo.change2SkuInfo(data));
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
