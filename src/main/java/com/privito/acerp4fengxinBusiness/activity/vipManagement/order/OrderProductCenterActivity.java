/*
 * Lists products for ordering on top of the report-query screen inherited from
 * OrderProductActivity, filling in its hooks: layouts, query URL, column mapping and query
 * parameters. bindComponent looks up the search box, search icon and SKU class chooser that
 * bindInfoAndListener later wires, so it has to run first. Tapping the search icon or choosing a
 * class calls queryData again. getQueryParams builds each request from the chosen class, the
 * address shop code in the OrderCarInstance singleton and the typed search text. Each list row's
 * car button hands that row's data to addCarProduct.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.skuClass.SkuClassTypeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品中心
 */
public class OrderProductCenterActivity extends OrderProductActivity {
    private Button titleRightButton;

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
        searchIconButton = (ImageView)findViewById(R.id.searchtext_icon);
        skuClassTypeLayout= (SkuClassTypeLayout) findViewById(R.id.skuClassTypeLayout);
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
        skuClassTypeLayout.setOnChooseListener(new SkuClassTypeLayout.OnChooseListener() {
            @Override
            public void choose(String classtype, String classno) {
                queryData();
            }
        });
        // Called for each row view the adapter binds; each click listener captures that row's data
        // map, so a tap adds the product shown in that row, not whichever row was bound last.
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
            @Override
            public void callBackViewListener(final Map<Integer, Object> data, final View view, ViewGroup parent, int position) {
                view.findViewById(R.id.btn_car).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCarProduct(data);
                    }
                });

            }
        });
        // Runs after both listeners are set, so the chooser is fully wired before its values load.
        skuClassTypeLayout.loadValues(0);
    }

    @Override
    protected boolean isNeedSearchLayout(){
        return true;
    }

    @Override
    protected int getReportContentView() {
        return R.layout.order_product_center;
    }

    @Override
    protected int getReportConditionMenuView() {
        // Zero is never a valid Android resource id, so no condition-menu layout is supplied,
        // matching isNeedLeftMenu returning false.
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
        return R.layout.order_product_center_item;
    }
    @Override
    protected int[] getFromIndex() {
        // Holds 33 column indexes, 0 through 32, one for each of the 33 view ids in getToIds; the
        // two arrays pair by position, so column 11 goes to skuSalesPrice and column 32 to finQty.
        // Adding a column means adding to both arrays at the same spot.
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
        // A new map is built on each call, so each query reads the class chooser, shop code and
        // search box as they are at that moment.
        Map<String, Object> conditionMap = new HashMap<String, Object>();
        conditionMap.put("classtype", skuClassTypeLayout.getSkuClassTypeno());
        conditionMap.put("classno", skuClassTypeLayout.getSkuClassno());
        conditionMap.put("shopcode",OrderCarInstance.getInstance().getAddressShopCode());
        System.out.println("shopCode    "+OrderCarInstance.getInstance().getAddressShopCode());
        // The "all" key is put on every call, whatever the search box holds.
        conditionMap.put("all", ToolUtil.change2String(searchView.getText()));
        return conditionMap;
    }


}
