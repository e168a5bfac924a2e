/*
 * Shows the user's collected products on the same report-query base as the product center, without
 * a search box, and adds a header bar for moving on. bindComponent finds the header title, both
 * header buttons and the SKU class chooser, which bindInfoAndListener then labels and wires.
 * Choosing a class calls queryData. getQueryParams builds each request from the chosen class, the
 * logged-in user's code when user info exists, and the shop code in OrderCarInstance. The activity
 * itself handles clicks on both header buttons: the left opens the product center and the right
 * calls toPushOrder, while a row's car button passes that row's data to addCarProduct.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.widget.skuClass.SkuClassTypeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏产品
 */
public class OrderProductCollectActivity extends OrderProductActivity implements View.OnClickListener {
    /**
     * 标题
     */
    private TextView titleView;
    //进入产品中心
    private Button titleLeftButton;
    /**
     * 下一步，提交订单
     */
    private Button titleRightButton;

    private SkuClassTypeLayout skuClassTypeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindComponent() {
        super.bindComponent();
        titleView= (TextView) findViewById(R.id.headerbar_title);
        titleRightButton= (Button) findViewById(R.id.btn_right);
        titleLeftButton = (Button)findViewById(R.id.headerbar_title_left);
        skuClassTypeLayout= (SkuClassTypeLayout) findViewById(R.id.skuClassTypeLayout);
    }

    @Override
    public void bindInfoAndListener() {
        super.bindInfoAndListener();
        titleView.setText("收藏产品");
        // Both header buttons are made visible and labelled here at runtime; their clicks are
        // routed through this class's onClick by view id.
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setText("产品中心");
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setText("下一步");
        titleRightButton.setOnClickListener(this);
        titleLeftButton.setOnClickListener(this);
        skuClassTypeLayout.setOnChooseListener(new SkuClassTypeLayout.OnChooseListener() {
            @Override
            public void choose(String classtype, String classno) {
                queryData();
            }
        });
        // Same per-row binding as the product center: each click listener keeps the data map of
        // the row it was set on.
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
            @Override
            public void callBackViewListener(final Map<Integer,Object> data, final View view, ViewGroup parent, int position) {
                view.findViewById(R.id.btn_car).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCarProduct(data);
                    }
                });

            }
        });
        skuClassTypeLayout.loadValues(0);
    }

    @Override
    protected boolean isNeedSearchLayout(){
        // With no search layout there is no text field, so getQueryParams sends no "all" search
        // key, unlike the product center.
        return false;
    }

    @Override
    protected int getReportContentView() {
        return R.layout.order_product_collect;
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
        return R.layout.order_product_collect_item;
    }
    @Override
    protected int[] getFromIndex() {
        // The 33 indexes and the 33 ids in getToIds pair by position, the same mapping the product
        // center uses; a change here needs the matching change in getToIds.
        return new int[]{0, 1, 2, 3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32};
    }
    @Override
    protected int[] getToIds() {
        return new int[]{R.id.skuno,R.id.skuName,R.id.skuSpec,R.id.bcd,R.id.salUnit,
                R.id.packageQty,R.id.skuType,R.id.cateno,R.id.cateName,R.id.brandno,R.id.brandName,R.id.skuSalesPrice,
                R.id.memberPrice,R.id.wslPrice,R.id.inTax,R.id.outTax,R.id.freeTax,R.id.memberStatus,R.id.memberPointRule,
                R.id.materialInfo,R.id.effectInfo,R.id.place,R.id.shelfLife,R.id.toxicity,R.id.notes,R.id.skuImageUrl,
                R.id.consno,R.id.grade,R.id.manuno,R.id.manuName,R.id.minSalesPrice,R.id.maxSalesPrice,R.id.finQty};
    }
    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> conditionMap = new HashMap<String, Object>();
        conditionMap.put("classtype", skuClassTypeLayout.getSkuClassTypeno());
        conditionMap.put("classno", skuClassTypeLayout.getSkuClassno());
        // Without logged-in user info the usercode key is left out of the map altogether rather
        // than sent empty.
        if(LogonUserInfo.getInstance().getUserInfo()!=null){
            conditionMap.put("usercode", LogonUserInfo.getInstance().getUserInfo().getUserCode());
        }
        conditionMap.put("shopcode",OrderCarInstance.getInstance().getAddressShopCode());
        return conditionMap;
    }

    @Override
    public void onClick(View v) {
        // Only the left header button and btn_right are handled; clicks from any other view fall
        // through the switch and do nothing.
        switch (v.getId()){
            case R.id.headerbar_title_left: {
                // The collect screen is not finished, so pressing back in the product center
                // returns here.
                Intent intent = new Intent(OrderProductCollectActivity.this,OrderProductCenterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_right :
                toPushOrder();
                break;
        }
    }

}
