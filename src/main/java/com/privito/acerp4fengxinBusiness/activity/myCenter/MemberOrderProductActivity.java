/*
 * Lets the user pick SKUs from the orders passed in the intent and split them off in one batch.
 * receiveData loads the order codes and their status lists before queryData runs, because
 * getQueryParams joins orderCodes into the report query. Row binding shows a checkbox per SKU and
 * keeps ticked SKU codes in skunos. The split button builds one request per order/SKU pair, and
 * splitRequest and splitSuccessHandler send them one after another. After the last reply the
 * screen shows a toast, then either opens the outstock query for a single order or returns
 * RESULT_OK, and finishes.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.myCenter.order.MemberOutStockOrderQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemberOrderProductActivity extends ReportQueryActivity {
    /**
     * Intent lists "selectOrders", "status" and "cancelstatus". Index 0 of each is used when
     * navigating after a single-order split.
     */
    private ArrayList<String> orderCodes;
    private ArrayList<String> status;
    private ArrayList<String> cancelStatus;
    private  TextView titleView;
    private Button splitButton;
    /**
     * SKU codes the user has ticked. They are kept here, not in the row views, so recycled rows
     * can show their state again.
     */
    private ArrayList<String> skunos=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receiveData must run before queryData, since the query parameters are built from
        // orderCodes.
        receiveData();
        queryData();
    }
    protected void bindComponent(){
        super.bindComponent();
        titleView=(TextView)findViewById(R.id.headerbar_title);
        splitButton=(Button)findViewById(R.id.btn_show);
    }
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();
        titleView.setText("选择拆分商品");
        splitButton.setVisibility(View.VISIBLE);
        // Runs for each bound row, so a recycled row view gets its checkbox state and click
        // listener reset for the SKU now shown.
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
            @Override
            public void callBackViewListener(Map<Integer, Object> data, View view, ViewGroup parent, int position) {
                final String skuno= ToolUtil.change2String(data.get(R.id.skuno));
                CheckBox chooseStatusView=(CheckBox) view.findViewById(R.id.checkStatus);
                chooseStatusView.setVisibility(View.VISIBLE);
                // Clearing first, then checking only if the SKU is in skunos, stops a recycled row
                // from keeping a tick from another SKU.
                chooseStatusView.setChecked(false);
                if (skunos.contains(skuno)) {

                    chooseStatusView.setChecked(true);
                }
                chooseStatusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox has already toggled when onClick fires, so isChecked() is
                        // the new state: checked adds the SKU, unchecked removes it.
                        if(!((CheckBox) v).isChecked()){
                            skunos.remove(skuno);
                        }else{
                            skunos.add(skuno);
                        }
                    }

                });
            }
        });
        splitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splitting needs at least one ticked SKU; otherwise only a toast is shown.
                if(skunos.size()>0) {
                    splitListener();
                }else {

                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择要拆分的商品!!!");

                }
            }

        });
    }

    /**
     * Builds the cross product in order-major order. For example, orders A,B with SKUs x,y give
     * A/x, A/y, B/x, B/y, and these are sent starting at index 0.
     */
    private void splitListener() {
        ArrayList<Map<String, Object>> requsts = new ArrayList<>();
        for(String orderCode:orderCodes){
            for(String skuno:skunos){
                Map<String, Object> map = new HashMap<>();
                map.put("orderCode", orderCode);
                map.put("skuno", skuno);
                requsts.add(map);
            }
        }
        splitRequest(requsts , 0);
    }
    private Handler splitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            // Each message carries the whole request list plus the index just answered, so the
            // handler can continue the chain without extra fields.
            ArrayList<Map<String, Object>> requsts =(ArrayList<Map<String, Object>>) bundle.getSerializable("requests");
            int position = bundle.getInt("position");
            // The next request is sent only after the previous one answered. A fault also posts
            // here, so the chain keeps going after a failure.
            if(position + 1 < requsts.size()) {
                splitRequest(requsts , position + 1);
            } else {
                // Only the final reply's bundle is checked here, and its error is shown only when
                // exactly one order was split. Other runs show the completion text.
                if(orderCodes.size() == 1 && bundle.getString("error") != null) {
                    String error = bundle.getString("error");
                    // indexOf returns -1 when absent, so the test below needs the marker after
                    // position 0.
                    int index = error.indexOf("ORA-20000");
                    int indexEnd = error.indexOf("!!!");
                    System.out.println(index + "当前索引");

                    // When the ORA-20000 marker appears after the start and "!!!" lies at or past a
                    // fixed offset, the message is cut there up to "!!!", and "!!!" is added back.
                    if(index > 0 && indexEnd >= 82) {
                        error = error.substring(82 ,indexEnd) +"!!!";
                    }
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), error);
                }else {
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "商品拆分完成！！！");
                }
                //刷新处理  拆分单一订单时跳转至查询页面
                if(orderCodes.size() <= 1 && bundle.getString("error") == null) {
                    Intent intent = new Intent(MemberOrderProductActivity.this , MemberOutStockOrderQueryActivity.class);
                    Bundle bund = new Bundle();
                    bund.putString("docode", orderCodes.get(0));
                    // Status values arrive as numeric strings and are parsed through Double, so
                    // "2.0" becomes 2.
                    bund.putInt("status", Double.valueOf(status.get(0)).intValue());
                    bund.putInt("cancelstatus", Double.valueOf(cancelStatus.get(0)).intValue());
                    intent.putExtras(bund);
                    startActivity(intent);
                }else {
                    setResult(RESULT_OK);
                }

                // The screen finishes in every final-reply case, whether or not a new activity was
                // started.
                finish();
            }
        }
    };

    /**
     * Sends the parameter map at position. Success and fault both post a message to
     * splitSuccessHandler; a fault also adds "error" with the exception message.
     */
    private void splitRequest(final ArrayList<Map<String, Object>> params, final int position){

        RequestUtil.sendRequestInfo(this, "dynamicExecute.action?permissionCode=exe_obbeRex_all_orderSkuGroup_00001",
                params.get(position), new MyLoginResultCallback(this) {
                    @Override
                    protected void onSuccessComplete (RequestInfo requestInfo, TransportResult result, Object resultObject){
                        JsonObject object = (JsonObject) resultObject;
                        Message message = Message.obtain(splitSuccessHandler);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("requests", params);
                        bundle.putInt("position", position);
                        message.setData(bundle);
                        splitSuccessHandler.sendMessage(message);
                    }

                    @Override
                    public void onFault (RequestInfo requestInfo, RuntimeException e){
                        // The base handler runs first, then the chain is continued.
                        super.onFault(requestInfo, e);
                        Message message = Message.obtain(splitSuccessHandler);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("requests", params);
                        bundle.putInt("position", position);
                        bundle.putString("error", e.getMessage());
                        message.setData(bundle);
                        splitSuccessHandler.sendMessage(message);
                    }
                });
    }
    private  void receiveData(){
        // Without extras the three lists stay null.
        Bundle bundle=getIntent().getExtras();
        if(bundle!= null){
            orderCodes=bundle.getStringArrayList("selectOrders");
            status=bundle.getStringArrayList("status");
            cancelStatus=bundle.getStringArrayList("cancelstatus");
        }

    }
    @Override
    protected void setReportConditionDefaultValue() {

    }
    protected boolean isNeedLeftMenu(){
        return false;
    }
    /**
     * Paired by position with getToIds: result column 0 fills R.id.skuno and column 1 fills
     * R.id.skuName. Row data is keyed by these view ids, which is why the bind callback reads
     * data.get(R.id.skuno).
     */
    protected int[] getFromIndex() {
        return new int[]{0, 1};
    }

    protected int getReportConditionMenuView() {
        return 0;
    }

    @Override
    protected int getReportContentView() {
        return R.layout.member_order_product_activity;
    }

    @Override
    protected boolean isNeedSearchLayout() {
        return false;
    }


    @Override
    protected int getReportItemView() {
        return R.layout.member_order_product_query_item;
    }

    @Override
    protected int[] getToIds() {
        return new int[]{R.id.skuno,R.id.skuName};
    }
    @Override
    protected String getQueryUrl() {
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_orderSkuGroup_00001";
    }
    @Override
    protected Map<String, Object> getQueryParams() {
        // Joins the orders with commas and drops the trailing comma, so ["A","B"] becomes "A,B".
        Map<String, Object> params = new HashMap<String, Object>();
        StringBuffer orderCode = new StringBuffer();
        for (String item : orderCodes) {
            orderCode.append(item).append(",");
        }
        orderCode.deleteCharAt(orderCode.length() - 1);
        params.put("orderCodes",orderCode.toString());
        System.out.println("订单号：" + orderCode.toString());
        return params;
    }
    @Override
    protected void onListItemClick(final Map<Integer, Object> data,AdapterView<?> parent, View view,int position) {
        CheckBox check=(CheckBox)view.findViewById(R.id.checkStatus);
        check.performClick();
    }

}
