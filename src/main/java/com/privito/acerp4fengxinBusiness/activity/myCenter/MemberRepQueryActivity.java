/*
 * Shows a searchable list of reconciliation statements from a server report, sorted by indate with
 * the newest first. The only query parameter is the search text, and there is no left condition
 * menu. Tapping a row passes the whole row map, keyed by the view ids from getToIds, to
 * MemberRepViewActivity, which reads the values back by those same ids.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MemberRepQueryActivity extends ReportQueryActivity {

    private TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryData();
    }

    @Override
    public void bindComponent() {
        super.bindComponent();
        titleView = (TextView) findViewById(R.id.headerbar_title);
    }

    @Override
    public void bindInfoAndListener() {
        super.bindInfoAndListener();
        titleView.setText("对账报表详情");
    }

    @Override
    protected boolean isNeedSearchLayout() {
        return true;
    }

    @Override
    protected int getReportContentView() {
        return R.layout.member_rep_query_list;
    }

    @Override
    protected boolean isNeedLeftMenu() {
        return false;
    }

    @Override
    protected int getReportConditionMenuView() {
        // 0 means no condition layout, which matches isNeedLeftMenu returning false.
        return 0;
    }

    @Override
    protected void setReportConditionDefaultValue() {

    }

    @Override
    protected String getQueryUrl() {
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00009";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.member_rep_query_item;
    }

    @Override
    protected int[] getFromIndex() {
        // Twenty slots, lining up with the twenty ids in getToIds. Slot 0 keeps the default of 0
        // for statementCode, slots 1 to 17 read the column with the same number, and slots 18 and
        // 19 read columns 19 and 21, so columns 18 and 20 are not shown.
        int[] fromIndex = new int[20];
        fromIndex[1] = 1;
        fromIndex[2] = 2;
        fromIndex[3] = 3;
        fromIndex[4] = 4;
        fromIndex[5] = 5;
        fromIndex[6] = 6;
        fromIndex[7] = 7;
        fromIndex[8] = 8;
        fromIndex[9] = 9;
        fromIndex[10] = 10;
        fromIndex[11] = 11;
        fromIndex[12] = 12;
        fromIndex[13] = 13;
        fromIndex[14] = 14;
        fromIndex[15] = 15;
        fromIndex[16] = 16;
        fromIndex[17] = 17;
        fromIndex[18] = 19;
        fromIndex[19] = 21;
        return fromIndex;
    }

    @Override
    protected int[] getToIds() {
        // These ids are also the keys that MemberRepViewActivity reads from the row map, so
        // renaming or dropping one here leaves that screen without its value.
        int[] to = {R.id.statementCode, R.id.statementDate, R.id.beginDate, R.id.endDate, R.id.statementOrderMoney,
                R.id.statementReturnMoney, R.id.statementPayMoney, R.id.statementArrearsMoney, R.id.cashPay,
                R.id.companyCardPay, R.id.creditCardPay, R.id.coupon, R.id.castMoney, R.id.shePointsMoney, R.id.storedMoney,
                R.id.bargainNum, R.id.vipNum, R.id.perPrice, R.id.shopName, R.id.userName};
        return to;
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> result = new HashMap<String, Object>();
        // The search box text is the only filter sent.
        result.put("all", getSearchEdit().getText().toString());
        return result;
    }

    @Override
    protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
        toStatementView(data);
    }

    /**
     * 进入对账报表中
     */
    public void toStatementView(Map<Integer, Object> data) {
        Intent intent = new Intent();
        intent.setClass(MemberRepQueryActivity.this, MemberRepViewActivity.class);
        Bundle extras = new Bundle();
        // The cast needs the row map to be Serializable at run time. Otherwise it throws
        // ClassCastException before the screen opens.
        extras.putSerializable("data", (Serializable) data);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    protected String getOrderField() {
        return "indate";
    }

    @Override
    protected String getOrderFlag() {
        return "desc";
    }
}
