/*
 * Shows one sales-achievement report row for the logged-in user over a chosen date range. The
 * today, month and total tabs and a date-picker popup each set the shared bdate/edate fields, then
 * call getAchievementAmt. That method posts the range with the user and organization codes to a
 * report action. The parsed reply is stored in queryResult, and an empty message to
 * queryRefreashHandler copies the first row into the TextViews, or placeholders when there is no
 * row. selectTextColor marks which range source is active.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.queryValueObject.QueryValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.datePick.DatePickText;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 业绩统计，绑定组件，绑定功能，
 *
 */
public class MemberAchievementActivity extends Activity {
    /**
     * Output views filled by queryRefreashHandler from columns 0–8 of the first report row. Code
     * and name hold text; the rest hold amounts or a count.
     */
    private TextView memberCodeView, memberNameView,
            incomeAmtView, realIncomeAmtView, docAmtView, recAmtView, memberCntView, memberAreaView,giveIncomeAmtView;
    /**
     * Range tabs. selectTextColor paints the active one orange and the others black.
     */
    private TextView todayView, monthView, totalView;
    private ImageView dateView;
    /**
     * Range start, sent as "bdate". Its format depends on the source: a date-only literal for
     * total, date-only for today, date plus " 00:00:00" for month, or whatever the popup's
     * DatePickText returns.
     */
    private String bdate;
    /**
     * Range end, sent as "edate". Every tab sets it to the current moment with seconds; the popup
     * sets it from its end picker.
     */
    private String edate;
    /**
     * Last parsed report. It is null until a request succeeds, is written in the request callback
     * and is read by queryRefreashHandler.
     */
    private QueryValueObject queryResult;
    /**
     * Custom-range popup. It is null when none has been built or after the icon or a popup button
     * dismissed it.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindComponent must run before bindInfoAndListener, because the listeners and
        // selectTextColor dereference the view fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_achievement_view);
        bindComponent();
        bindInfoAndListener();
    }

    private void bindInfoAndListener() {
        // The screen opens on the total range: tab 3 is highlighted and the first fetch runs from
        // the fixed start date to now.
        selectTextColor(3);
        ((TextView) findViewById(R.id.headerbar_title)).setText("业绩报表查询");
        bdate = "2010-01-01";
        edate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        getAchievementAmt();
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A touch outside dismisses the popup without nulling the field. isShowing() is
                // then false, so this click builds and shows a new popup instead of dismissing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    initmPopupWindowView();
                    // The popup is 600 wide. With a 60-wide icon, the x offset is -(600-60-25) =
                    // -515, so the popup's right edge lands 25 past the icon's right edge and the
                    // rest extends leftwards; 23 shifts it down.
                    popupWindow.showAsDropDown(v,-(600-v.getWidth()-25), 23);
                }
            }
        });

        todayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTextColor(1);
                // Today's range starts at the date with no time part and ends at the current time
                // with seconds.
                bdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                edate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                getAchievementAmt();
            }
        });

        monthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTextColor(2);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                Calendar calendar = Calendar.getInstance(); // 得到日历
                Date theDate = calendar.getTime();
                // Copies the current time and moves it to day 1 of the same month, so the month
                // range begins at 00:00:00 on the first day.
                GregorianCalendar gcLast = (GregorianCalendar) Calendar.getInstance();
                gcLast.setTime(theDate);
                gcLast.set(Calendar.DAY_OF_MONTH, 1);
                String day_first = df.format(gcLast.getTime());
                StringBuffer bdateBuffer = new StringBuffer().append(day_first).append(" 00:00:00");
                bdate = bdateBuffer.toString();
                edate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                getAchievementAmt();
            }
        });

        totalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTextColor(3);
                bdate = "2010-01-01";
                edate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                getAchievementAmt();
            }
        });
    }

    /**
     * 1 = today, 2 = month, 3 = total. Any other value, such as the 0 used by the popup's confirm
     * button, leaves all three tabs black.
     */
    private void selectTextColor(int flag) {
        switch (flag) {
            case 1:
                todayView.setTextColor(getResources().getColor(R.color.orange));
                monthView.setTextColor(getResources().getColor(R.color.black));
                totalView.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                todayView.setTextColor(getResources().getColor(R.color.black));
                monthView.setTextColor(getResources().getColor(R.color.orange));
                totalView.setTextColor(getResources().getColor(R.color.black));
                break;
            case 3:
                todayView.setTextColor(getResources().getColor(R.color.black));
                monthView.setTextColor(getResources().getColor(R.color.black));
                totalView.setTextColor(getResources().getColor(R.color.orange));
                break;
            default:         //弹窗选择的日期
                todayView.setTextColor(getResources().getColor(R.color.black));
                monthView.setTextColor(getResources().getColor(R.color.black));
                totalView.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * Sends the current bdate/edate to the report action. When no user is logged in, nothing is
     * sent and the views keep their last values.
     */
    private void getAchievementAmt() {

        if(LogonUserInfo.getInstance().isLogin()) {
            Map<String, Object> params = new HashMap<>();
            params.put("bdate", bdate);
            params.put("edate", edate);
            // Limits the report to the logged-in user's code and that user's logon organization.
            params.put("pusercode", LogonUserInfo.getInstance().getUserInfo().getUserCode());
            params.put("pshopcode", LogonUserInfo.getInstance().getUserInfo().getLogonOrganization().getCode());

            RequestUtil.sendRequestInfo(this, "dynamicReport.action?permissionCode=rep_obbeRex_all_sales_00093",
                    params, new MyLoginResultCallback(this) {
                @Override
                protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {

                    JsonObject jo = (JsonObject) resultObject;
                    queryResult = jo.toBean(QueryValueObject.class);
                    // Display work goes through the handler, which runs on the thread that created
                    // it (the activity's thread), instead of touching views inside the callback.
                    queryRefreashHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    private Handler queryRefreashHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (queryResult != null) {
                // Only the first row of the result is read. A list shorter than 9 columns would
                // fail at get().
                Iterable<List> iter = queryResult.getResult();
                Iterator<List> ita = iter.iterator();
                if (ita.hasNext()) {
                    List result = ita.next();

                    memberCodeView.setText(ToolUtil.change2String(result.get(0)));
                    memberNameView.setText(ToolUtil.change2String(result.get(1)));
                    docAmtView.setText(ToolUtil.change2String(result.get(2)));
                    recAmtView.setText(ToolUtil.change2String(result.get(3)));
                    incomeAmtView.setText(ToolUtil.change2String(result.get(4)));
                    realIncomeAmtView.setText(ToolUtil.change2String(result.get(5)));
                    memberCntView.setText(ToolUtil.change2String(result.get(6)));
                    memberAreaView.setText(ToolUtil.change2String(result.get(7)));
                    giveIncomeAmtView.setText(ToolUtil.change2String(result.get(8)));
                } else {
                    memberCodeView.setText(" ");
                    memberNameView.setText(" ");
                    docAmtView.setText("0.00");
                    recAmtView.setText("0.00");
                    incomeAmtView.setText("0.00");
                    realIncomeAmtView.setText("0.00");
                    memberCntView.setText("0");
                    memberAreaView.setText("0.00");
                    giveIncomeAmtView.setText("0.00");
                }
            } else {
                memberCodeView.setText(" ");
                memberNameView.setText(" ");
                docAmtView.setText("0.00");
                recAmtView.setText("0.00");
                incomeAmtView.setText("0.00");
                realIncomeAmtView.setText("0.00");
                memberCntView.setText("0");
                memberAreaView.setText("0.00");
                giveIncomeAmtView.setText("0.00");
            }
        }
    };

    /**
     * Looks up every view in member_achievement_view. All of these lookups must succeed before any
     * listener or the handler runs.
     */
    private void bindComponent() {
        todayView = (TextView) findViewById(R.id.today);
        monthView = (TextView) findViewById(R.id.month);
        totalView = (TextView) findViewById(R.id.total);
        dateView = (ImageView) findViewById(R.id.date_btn);      //日选择点击绑定控件
        incomeAmtView = (TextView) findViewById(R.id.incomeAmt);
        realIncomeAmtView = (TextView) findViewById(R.id.realIncomeAmt);
        docAmtView = (TextView) findViewById(R.id.docAmt);
        recAmtView = (TextView) findViewById(R.id.recAmt);
        memberCntView = (TextView) findViewById(R.id.memberCnt);
        memberAreaView = (TextView) findViewById(R.id.memberArea);
        giveIncomeAmtView=(TextView) findViewById(R.id.giveIncomeAmt);
        memberCodeView=(TextView) findViewById(R.id.userCode);
        memberNameView=(TextView) findViewById(R.id.userName);
    }

    /**
     * Builds a fresh popup with a start picker, an end picker, a confirm button and a cancel
     * button on every open, so earlier picker values are not kept.
     */
    public void initmPopupWindowView() {
        //加载popwindow布局文件
        View view = getLayoutInflater().inflate(R.layout.member_achievement_popupwindow, null, false);

        final DatePickText bdateView = (DatePickText) view.findViewById(R.id.bdate);
        final DatePickText edateView = (DatePickText) view.findViewById(R.id.edate);
        Button sureButton = (Button) view.findViewById(R.id.save);
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);

        // Passing true makes the popup focusable, so it takes touch and key input while shown.
        popupWindow = new PopupWindow(view, 600, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        //点击空白处时，隐藏掉pop窗口
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 takes the default branch, so no tab stays highlighted for a custom range.
                selectTextColor(0);
                bdate = bdateView.getValueAsString();
                edate = edateView.getValueAsString();
                getAchievementAmt();
                popupWindow.dismiss();
                // Nulling the field lets the date icon's toggle build a new popup on its next
                // click.
                popupWindow = null;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }
}
