/*
 * Shows a searchable product catalogue built on ReportQueryActivity. Query parameters combine the
 * category picked in SkuClassTypeLayout, the cart address's shop code from OrderCarInstance and
 * the typed search text. Tapping the search icon or choosing a category re-runs queryData. Each
 * row's button asks for confirmation and then sends a collect request for that product, and
 * tapping a row opens its detail screen.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.model.sku.SkuInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.dialog.ShowMessageBuilder;
import com.privito.acerp4fengxinBusiness.widget.skuClass.SkuClassTypeLayout;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductCenterActivity extends ReportQueryActivity {
    /**
     * These three views are bound in bindComponent and read by bindInfoAndListener and
     * getQueryParams, so that binding has to happen before either of them runs.
     */
    private EditText searchView;
    private ImageView searchIconButton;
    private SkuClassTypeLayout skuClassTypeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindComponent() {
        super.bindComponent();
        searchView = (EditText) findViewById(R.id.searchtext_content);
        searchIconButton = (ImageView) findViewById(R.id.searchtext_icon);
        skuClassTypeLayout = (SkuClassTypeLayout) findViewById(R.id.skuClassTypeLayout);
    }

    @Override
    public void bindInfoAndListener() {
        super.bindInfoAndListener();

        searchView.setHint("请输入检索信息");

        searchIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryData();
            }
        });

        // The chosen numbers passed in are ignored here; getQueryParams reads the current
        // selection back from the layout's getters.
        skuClassTypeLayout.setOnChooseListener(new SkuClassTypeLayout.OnChooseListener() {
            @Override
            public void choose(String skuClassTypeno, String skuClassno) {
                queryData();
            }
        });
        //商品类别初始化
        skuClassTypeLayout.loadValues(0);

        getAdapter().addFormat(R.id.skuImageUrl, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object result, int index, List resultList) {
                return (result != null && result.toString().trim().length() != 0) ? "remoteImage://" + result.toString() : null;
            }
        });

        //收藏
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
            @Override
            public void callBackViewListener(final Map<Integer, Object> data, View view, ViewGroup parent, int position) {
                // The row's button captures that row's data. The collect request is wired to the
                // builder's negative listener, and the neutral cancel button does nothing but
                // close the dialog.
                view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowMessageBuilder builder = new ShowMessageBuilder(ProductCenterActivity.this, "确定要收藏本商品吗?");
                        builder.setOnNegativeListener(new ShowMessageBuilder.OnNegativeListener() {
                            @Override
                            public void next() {
                                Map<String, Object> params = new HashMap<String, Object>();
                                // Only the row's skuno is sent; the request identifies the product
                                // by it alone.
                                params.put("skuno", data.get(R.id.skuno).toString());
                                // MyLoginResultCallback handles the response, and only the success
                                // path is overridden here, to show a confirmation through the
                                // error-message toast service.
                                RequestUtil.sendRequestInfo(ProductCenterActivity.this, "systemUserCollectManager!add.action", params, new MyLoginResultCallback(ProductCenterActivity.this) {
                                    @Override
                                    protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object object) {
                                        ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "收藏成功.");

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
        return true;
    }

    @Override
    protected int getReportContentView() {
        return R.layout.center_product;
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
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00001";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.center_product_item;
    }

    /**
     * Columns 0 to 32 map one-to-one onto the 33 view ids in getToIds, ending with finQty.
     */
    @Override
    protected int[] getFromIndex() {
        return new int[]{
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
                15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                27, 28, 29, 30, 31, 32
        };
    }

    @Override
    protected int[] getToIds() {
        return new int[]{
                R.id.skuno, R.id.skuName, R.id.skuSpec, R.id.bcd, R.id.salUnit, R.id.packageQty,
                R.id.skuType, R.id.cateno, R.id.cateName, R.id.brandno, R.id.brandName,
                R.id.skuSalesPrice, R.id.memberPrice, R.id.wslPrice, R.id.inTax, R.id.outTax, R.id.freeTax,
                R.id.memberStatus, R.id.memberPointRule, R.id.materialInfo, R.id.effectInfo, R.id.place, R.id.shelfLife,
                R.id.toxicity, R.id.notes, R.id.skuImageUrl, R.id.consno, R.id.grade, R.id.manuno, R.id.manuName,
                R.id.minSalesPrice, R.id.maxSalesPrice, R.id.finQty
        };
    }

    /**
     * "all" carries the search box text after ToolUtil.change2String, so an empty box still sends
     * a value for the key. "shopcode" ties the catalogue to the cart's current address.
     */
    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("classtype", skuClassTypeLayout.getSkuClassTypeno());
        result.put("classno", skuClassTypeLayout.getSkuClassno());
        result.put("shopcode", OrderCarInstance.getInstance().getAddressShopCode());
        result.put("all", ToolUtil.change2String(searchView.getText()));
        return result;
    }

    /**
     * Like the recommend screen, this converts the row map into a SkuInfo and passes it to the
     * detail screen under "skuInfo".
     */
    @Override
    protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {

        Intent intent = new Intent();
        intent.setClass(ProductCenterActivity.this, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("skuInfo", SkuInfo.change2SkuInfo(data));
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

}
