/*
 * Lists a customer's orders from a server report and lets the user tick rows to send to a split
 * screen. When started with a "vipInfo" extra, every query is narrowed to that member's number,
 * and the left-menu fields, search box and a status popup add further filters. Ticking a row adds
 * its code, status and cancel flag to three parallel lists, which the split button passes on. The
 * lists are cleared whenever the refresh handler is fetched. A RESULT_OK from the split or detail
 * screen posts to queryHandler, which runs queryData again.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.datePick.DatePickText;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.staticItem.StaticItemChoose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APP客户订单查询
 */
public class MemberOrderQueryActivity extends ReportQueryActivity {

    /**
     * Stays null when the activity starts without extras, and then getQueryParams sends no
     * memberno.
     */
    private MemberValueObject memberInfo; //客户信息
    private TextView titleView;
    private Button splitButton;
    /**
     * selectOrders, status and cancelStatus are filled and emptied together by the row checkbox
     * listener and getRefreashHandler, so the three lists grow and shrink in step.
     */
    private ArrayList<String> selectOrders = new ArrayList<>();  //保存勾选的订单
    private ArrayList<String> status = new ArrayList<>(); //保存勾选的订单状态
    private ArrayList<String> cancelStatus = new ArrayList<>(); //保存果选的订单是否作废
    /**
     * Created lazily by showDocStatus and set back to null by closePopupWindow.
     */
    private PopupWindow popupWindow; //选择订单状态弹出框
    private Button btn_left;
    private RelativeLayout head_bar;
    /**
     * Main status filter, 1 to 3, set from the popup radios and sent as "mainstatus". It starts at
     * 1, so the first query uses the first option.
     */
    private int mainStatus=1;
    private LayoutInflater inflater;

    @Override
    protected Handler getRefreashHandler() { //刷新清理掉选择的订单
        selectOrders.clear();
        status.clear();
        cancelStatus.clear();
        getAdapter().notifyDataSetChanged();
        return super.getRefreashHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the member first so that the first queryData call already carries the memberno
        // filter.
        receiveValue();
        queryData();
    }

    private void receiveValue() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            memberInfo = (MemberValueObject) bundle.getSerializable("vipInfo");
        }
    }

    @Override
    public void bindComponent() {
        super.bindComponent();
        titleView = (TextView) findViewById(R.id.headerbar_title);
        splitButton = (Button) findViewById(R.id.btn_right);
        btn_left = (Button) findViewById(R.id.btn_left_order);
        head_bar = (RelativeLayout) findViewById(R.id.head_bar);

    }

    @Override
    public void bindInfoAndListener() {
        super.bindInfoAndListener();
        titleView.setText("订单查询");
        getSearchEdit().setHint("请输入会员号或者电话检索");
        getAdapter().addFormat(R.id.docStatus, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object result, int index, List resultList) {
                // result is this row's status column. resultList.get(3) is read as the cancel
                // flag, the column that getFromIndex also maps to R.id.cancelStatus.
                Integer docStatus = Integer.valueOf(result.toString());
                Integer cancelStatus = Integer.valueOf(resultList.get(3).toString());
                // A cancelled order shows its cancel label instead of its status. For example, a
                // row with status 2 and flag 1 looks up "1" under doc_cancel_status, and "2" under
                // doc_status is never read.
                if (cancelStatus == 1) { //如果为作废单,返回作废单状态的解释
                    String cancelStatusStr = cancelStatus.toString();
                    return StaticItemsInfo.getInstance().getItemValue("doc_cancel_status", cancelStatusStr);
                }
                String docStatusStr = docStatus.toString();
                return StaticItemsInfo.getInstance().getItemValue("doc_status", docStatusStr);
            }
        });

        //设置状态栏显示相应的勾选框
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
            @Override
            public void callBackViewListener(Map<Integer, Object> data, View view, ViewGroup parent, int position) {
                // final so the click listener created below keeps this row's values, even after
                // the row view is reused for another position.
                final String orderCode = ToolUtil.change2String(data.get(R.id.docode)); //订单编号
                final String orderStatus = ToolUtil.change2String(data.get(R.id.docStatusTag));  //订单状态
                final String orderCancelStatus = ToolUtil.change2String(data.get(R.id.cancelStatus)); //订单作废状态
                CheckBox chooseStatusView = (CheckBox) view.findViewById(R.id.checkStatus);
                chooseStatusView.setVisibility(View.VISIBLE);
                System.out.println("selectOrders  " + selectOrders.size());
                // Row views are recycled, so the box is reset from selectOrders on every bind.
                // Without this, a reused view would show the previous row's tick.
                if (selectOrders.contains(orderCode)) {
                    chooseStatusView.setChecked(true);
                } else {
                    chooseStatusView.setChecked(false);
                }
                chooseStatusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the order and its two companion values together, so the three
                        // lists passed to the split screen stay matched.
                        if (selectOrders.contains(orderCode)) {
                            selectOrders.remove(orderCode);
                            status.remove(orderStatus);
                            cancelStatus.remove(orderCancelStatus);
                        } else {
                            selectOrders.add(orderCode);
                            status.add(orderStatus);
                            cancelStatus.add(orderCancelStatus);
                        }
                    }
                });
            }
        });

        splitButton.setVisibility(View.VISIBLE);
        splitButton.setText("拆分");
        splitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, only a toast is shown and no screen opens. The extra keys,
                // including the lowercase "cancelstatus", must match what
                // MemberOrderProductActivity reads.
                if (selectOrders.size() > 0) {
                    Intent intent = new Intent(MemberOrderQueryActivity.this, MemberOrderProductActivity.class);
                    Bundle extras = new Bundle();
                    extras.putStringArrayList("selectOrders", selectOrders);
                    extras.putStringArrayList("status", status);
                    extras.putStringArrayList("cancelstatus", cancelStatus); //作废单状态
                    intent.putExtras(extras);
                    // Request code 0 is shared with the detail screen. onActivityResult does not
                    // check it and requeries on any RESULT_OK.
                    startActivityForResult(intent, 0);
                } else {
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "请选择要拆分的商品!!!");
                }

            }
        });

        //查看订单状态
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText("订单状态");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDocStatus();
            }
        });
    }

    @Override
    protected boolean isNeedSearchLayout() {
        return true;
    }

    @Override
    protected int getReportContentView() {
        return R.layout.member_order_query;
    }

    @Override
    protected int getReportConditionMenuView() {
        return R.layout.member_order_query_condition;
    }

    @Override
    protected boolean isNeedLeftMenu() {
        return true;
    }

    @Override
    protected void setReportConditionDefaultValue() {

    }

    @Override
    protected String getOrderField() {
        return "docdate";
    }

    @Override
    protected String getOrderFlag() {
        return "DESC";
    }

    @Override
    protected String getQueryUrl() {
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_order_00001";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.member_order_query_item;
    }

    @Override
    protected int[] getFromIndex() {
        // Eight slots, lining up by position with the eight ids in getToIds. Slot 0 keeps the
        // array default of 0. Slots 1 and 2 both read column 2, so the formatted R.id.docStatus
        // and the raw R.id.docStatusTag hold the same value. Slot 3 reads column 3, the cancel
        // flag.
        int[] fromIndex = new int[8];
        fromIndex[1] = 2;
        fromIndex[2] = 2;
        fromIndex[3] = 3;
        fromIndex[4] = 5;
        fromIndex[5] = 8;
        fromIndex[6] = 9;
        fromIndex[7] = 1;
        return fromIndex;
    }

    @Override
    protected int[] getToIds() {
        int[] to = {R.id.docode, R.id.docStatus, R.id.docStatusTag, R.id.cancelStatus, R.id.orderTotalAmt, R.id.memberno, R.id.memberName, R.id.docDate};
        return to;
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        // Every key is sent on each query. memberno is the one key left out, when no member was
        // passed in.
        Map<String, Object> result = new HashMap<String, Object>();
        StaticItemChoose docStatus = (StaticItemChoose) getMenuView().findViewById(R.id.docStatus);
        DatePickText bdate = (DatePickText) getMenuView().findViewById(R.id.startDate);
        DatePickText edate = (DatePickText) getMenuView().findViewById(R.id.endDate);
        MyEditText skuno = (MyEditText) getMenuView().findViewById(R.id.skuno);
        MyEditText skuname = (MyEditText) getMenuView().findViewById(R.id.skuName);
        result.put("status", docStatus.getValue());
        result.put("bdate", bdate.getValue());
        result.put("edate", edate.getValue());
        // Restricts the list to the member passed in through "vipInfo". Without one, only the
        // other filters apply.
        if (memberInfo != null) {
            result.put("memberno", memberInfo.getMemberno());
        }
        result.put("skuno", skuno.getValue());
        result.put("skuname", skuname.getValue());
        result.put("all", getSearchEdit().getText().toString());
        // Taken from the popup selection, so changing the radio and calling queryData is enough to
        // apply it.
        result.put("mainstatus", mainStatus);
        return result;
    }

    @Override
    protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
        // Only the order code is passed. The detail screen is expected to load the rest itself.
        String docode = data.get(R.id.docode).toString();
        Intent intent = new Intent();
        intent.setClass(MemberOrderQueryActivity.this, MemberOrderViewActivity.class);
        Bundle extras = new Bundle();
        extras.putString("docode", docode);
        intent.putExtras(extras);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as the user pressing back, leave the list as it is.
        if (resultCode == RESULT_OK) {
            queryHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 收到返回结果后刷新界面
     */
    Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            queryData();
        }
    };

    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window. showDocStatus passes 0.5 while the popup is
        // open, and the dismiss listener passes 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 弹框显示订单状态
     */
    @SuppressLint("NewApi")
    public void showDocStatus() {
        // A new view is inflated on every call, but a popup that already exists keeps the view it
        // was built with.
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_status_pop, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background together with setOutsideTouchable lets taps outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        // Dimmed before the popup is shown. onDismiss restores full opacity whichever way the
        // popup closes.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                backgroundAlpha(1f);

            }
        });

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch closes the popup and is consumed. Any other touch returns false
                // and goes to the popup as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        contentView.setFocusable(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back closes the popup. Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                }

                return false;
            }
        });
        // 系统版本 4.4 及以上时在标题栏下方弹出
        // showAsDropDown with a gravity argument exists only from API 19 (4.4). Older systems use
        // an absolute position instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Drops 20 px right of the header bar's left edge. The fallback places it at x 20, y
            // 150 in the window that holds btn_left.
            popupWindow.showAsDropDown(head_bar, 20, 0, Gravity.LEFT | Gravity.TOP);

        } else {
            popupWindow.showAtLocation(btn_left, Gravity.LEFT | Gravity.TOP, 20, 150);
        }

        RadioGroup group = (RadioGroup) contentView.findViewById(R.id.radio_group);
        RadioButton one=(RadioButton)contentView.findViewById(R.id.radio_1);
        RadioButton two=(RadioButton)contentView.findViewById(R.id.radio_2);
        RadioButton three=(RadioButton)contentView.findViewById(R.id.radio_3);
        // Presets the radios from the current mainStatus before the change listener is attached,
        // so the preset does not trigger a query.
        changChecked(one,two,three,mainStatus);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id leaves mainStatus unchanged, but the list is still requeried and
                // the popup still closes.
                switch (checkedId) {
                    case R.id.radio_1:
                        mainStatus=1;
                        break;

                    case R.id.radio_2:
                        mainStatus=2;
                        break;

                    case R.id.radio_3:
                        mainStatus=3;
                        break;
                    default:
                        break;
                }
                queryData();
                closePopupWindow();
            }

        });
    }

    /**
     * Checks only the radio whose number equals index and unchecks the other two. An index outside
     * 1 to 3 leaves all three unchecked.
     */
    private void changChecked(RadioButton one,RadioButton two,RadioButton three,int index){
        if(index==1){
            one.setChecked(true);
        }else {
            one.setChecked(false);
        }
        if(index==2){
            two.setChecked(true);
        }else {
            two.setChecked(false);
        }
        if(index==3){
            three.setChecked(true);
        }else {
            three.setChecked(false);
        }

    }

    private void closePopupWindow(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Set to null so that the next showDocStatus builds a new PopupWindow around freshly
            // inflated content.
            popupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still showing, so it does not stay attached to the destroyed
        // activity.
        closePopupWindow();
    }
}
