/*
 * Lists recommended products for the cart's current address and crop, on top of
 * ReportQueryActivity, which this class configures through its overrides: layouts, query URL,
 * parameters and the column-to-view mapping. Each rendered row gets an add-to-cart button, a
 * nearby-buyers button and a star rating built from its grade. The cart lives in the
 * OrderCarInstance singleton, which is shared with the detail, nearby-buyer and submit screens.
 * Adding a product or pressing the place button opens a dialog that leads to a pay-type choice and
 * then OrderSubmitActivity. This screen finishes once an order is submitted.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.order.product.ProductDetailActivity;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarInstance;
import com.privito.acerp4fengxinBusiness.model.order.OrderCarProduct;
import com.privito.acerp4fengxinBusiness.model.sku.SkuInfo;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.dialog.CardPayTypeSelectDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderProductRecommendActivity extends ReportQueryActivity implements View.OnClickListener {

      /**
       * Five star checkboxes; row rendering indexes this array with the rounded grade, so the
       * grade must round to a value from 0 to 5.
       */
      int[] rCheck = new int[]{R.id.chooseFlag1, R.id.chooseFlag2, R.id.chooseFlag3
              , R.id.chooseFlag4, R.id.chooseFlag5};
     TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no search layout there is nothing else to start a query, so the list is loaded as
        // soon as the screen is created.
        queryData();
    }

    @Override
    protected boolean isNeedSearchLayout() {
        return false;
    }

    @Override
    protected boolean isNeedLeftMenu() {
        return false;
    }

    @Override
    protected int getReportContentView() {
        return R.layout.order_product_recommend_layout;
    }

    @Override
    protected int getReportConditionMenuView() {
        return 0;
    }

    @Override
    protected void setReportConditionDefaultValue() {
    }

    @Override
    protected String getQueryUrl() {
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00010";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.order_product_recommend_item;
    }

    /**
     * Paired position by position with getToIds, and both arrays hold 35 entries. Result column 33
     * is never read, so column 32 feeds finQty, 34 feeds skugrade and 35 feeds paycnt.
     */
    @Override
    protected int[] getFromIndex() {
        return new int[]{
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
                15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                27, 28, 29, 30, 31, 32, 34, 35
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
                R.id.minSalesPrice, R.id.maxSalesPrice, R.id.finQty, R.id.skugrade, R.id.paycnt
        };
    }

    /**
     * Both values come from the cart singleton, so a crop must already be set on it before this
     * screen queries.
     */
    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("hyaddressid", OrderCarInstance.getInstance().getAddressTuid());
        result.put("cropno", OrderCarInstance.getInstance().getCrop().getCropno());
        return result;
    }

    /**
     * The row map, keyed by view id, is converted to a SkuInfo and handed to the detail screen
     * under "skuInfo".
     */
    @Override
    protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(OrderProductRecommendActivity.this, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("skuInfo", SkuInfo.change2SkuInfo(data));
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    protected void bindComponent() {
        super.bindComponent();
        // The title view must be bound here because bindInfoAndListener writes to it afterwards.
        titleView = (TextView) findViewById(R.id.headerbar_title);
    }

    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();
        titleView.setText("推荐产品");
        findViewById(R.id.choose).setOnClickListener(this);
        findViewById(R.id.place).setOnClickListener(this);

        // Called for each row as it is rendered, and every listener captures that row's own data
        // map.
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {

            @Override
            public void callBackViewListener(final Map<Integer, Object> data, View view, ViewGroup parent, int position) {
                view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addCarProduct(data);

                    }
                });

                view.findViewById(R.id.btn_people_nearby).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderProductRecommendActivity.this, OrderProductNearBuyMemberActiviy.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("skuno", ToolUtil.change2String(data.get(R.id.skuno)));
                        // The nearby-buyers screen also receives the cart's address id, so its
                        // lookup is tied to the same address as this list.
                        bundle.putInt("memberaddresstuid", OrderCarInstance.getInstance().getAddressTuid());

                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });

                //设定多少个星星亮
                int skuG = Integer.parseInt(new BigDecimal(
                        Float.parseFloat(data.get(R.id.skugrade).toString())).setScale(0, BigDecimal.ROUND_HALF_UP).toString());

                // The grade is rounded half-up: "3.5" gives 4, so stars 1 to 4 are checked and
                // star 5 is cleared, while "2.4" gives 2. Both loops run, so every star's state is
                // set on each render, not only the lit ones.
                for (int i = 0; i < skuG; i++) {
                    CheckBox b = (CheckBox) view.findViewById(rCheck[i]);
                    b.setChecked(true);
                }
                for (int i = skuG; i < 5; i++) {
                    CheckBox b = (CheckBox) view.findViewById(rCheck[i]);
                    b.setChecked(false);
                }

            }
        });

        getAdapter().addFormat(R.id.skuImageUrl, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object result, int index, List resultList) {
                return (null != result ? "remoteImage://" + ToolUtil.change2String(result) : null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.place://下单
                // Placing an order needs a non-empty cart; the dialog then opens without the
                // "added" title and message.
                if (OrderCarInstance.getInstance().getProducts().size() > 0) {
                    showOrderPayType(false);
                } else {
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "尚未选择产品，请先选择产品加入购物车再下单!");
                }

                break;
            case R.id.choose:
                // Opens the collected-products screen, which is another way to fill the cart.
                Intent intent = new Intent(getApplicationContext(), OrderProductCollectActivity.class);
                startActivity(intent);
                break;

        }

    }

    /**
     * Builds a cart item from the row and adds it to the shared cart. The sizes before and after
     * are printed so the log shows whether addProduct grew the list. The success dialog is then
     * shown.
     */
    protected void addCarProduct(Map<Integer, Object> data) {
        OrderCarProduct item = new OrderCarProduct(SkuInfo.change2SkuInfo(data));
        int oldQty = OrderCarInstance.getInstance().getProducts().size();
        OrderCarInstance.getInstance().addProduct(item);
        int newQty = OrderCarInstance.getInstance().getProducts().size();

        System.out.println(oldQty + "=============添加前：添加后=============" + newQty);

        showOrderPayType();
    }

    /**
     * 显示下单付款窗口
     */
    public void showOrderPayType() {
        showOrderPayType(true);
    }

    /**
     * With added true, the dialog says the product was put in the cart. "再逛逛" only closes the
     * dialog. "去下单" opens the pay-type dialog, but only when the cart has a member and address;
     * otherwise pressing it does nothing visible. setCancelable(false) forces the user to pick one
     * of the two buttons.
     */
    private void showOrderPayType(boolean added) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (added) {
            builder.setTitle("商品添加成功");
            builder.setMessage("商品已经成功加入购物车");
        }
        builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNeutralButton("去下单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (OrderCarInstance.getInstance().existMemberAndAddress()) {
                    new CardPayTypeSelectDialog(OrderProductRecommendActivity.this, new CardPayTypeSelectDialog.OnResultListener() {
                        @Override
                        public void onResult(int choosePosition) {
                            // The cart is checked again at the moment of choosing. The chosen
                            // position becomes "orderType" for OrderSubmitActivity, and this
                            // screen finishes so it is not returned to after submission.
                            if (OrderCarInstance.getInstance().getProducts().size() > 0) {
                                Intent intent = new Intent(getApplicationContext(), OrderSubmitActivity.class);
                                intent.putExtra("orderType", choosePosition);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "尚未选择产品，请先选择产品加入购物车再下单!");
                            }
                        }
                    }).show();
                }


            }
        });
        builder.setCancelable(false);
        builder.show();
    }

}
