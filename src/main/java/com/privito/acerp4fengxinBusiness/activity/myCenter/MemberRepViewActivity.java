/*
 * Displays the details of one reconciliation statement from the row map sent under the "data"
 * extra by MemberRepQueryActivity. The map is keyed by the same R.id constants that name this
 * layout's text views, so each view is filled by looking up its own id. onCreate reads the map
 * first, then finds the views, and then fills them, and the last step needs both earlier ones.
 */
package com.privito.acerp4fengxinBusiness.activity.myCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 对账报表详情
 */
public class MemberRepViewActivity extends Activity {
    /**
     * The empty initial map is replaced by the map from the intent in recevieInfo.
     */
    private Map<Integer, Object> map = new HashMap<>();

    private TextView codeView;  //对账单号
    private TextView shopNameView;
    private TextView userNameView;
    private TextView bdateView;
    private TextView edateView;
    private TextView orderMoneyView;
    private TextView reutrnMoneyView;
    private TextView payMoneyView;
    private TextView arrearsMoneyView;
    private TextView cashPayView;
    private TextView companyCardView;
    private TextView creditCardView;
    private TextView couponView;
    private TextView castMoneyView;
    private TextView shePointView;
    private TextView storedMoneyView;
    private TextView bargainNumView;
    private TextView vipNumView;
    private TextView perPriceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_rep_query_view);
        // Must run before bindInfoAndListener, which reads every value from map. bindComponent
        // must also run first, because the text views are still null until it does.
        recevieInfo();
        bindComponent();
        bindInfoAndListener();
    }

    private void bindInfoAndListener() {
        // Every key here is one of the ids that MemberRepQueryActivity's getToIds filled. A key
        // missing from the map gives null, and calling toString on it throws.
        codeView.setText(map.get(R.id.statementCode).toString());
        shopNameView.setText(map.get(R.id.shopName).toString());
        userNameView.setText(map.get(R.id.userName).toString());
        bdateView.setText(map.get(R.id.beginDate).toString());
        edateView.setText(map.get(R.id.endDate).toString());
        orderMoneyView.setText(map.get(R.id.statementOrderMoney).toString());
        reutrnMoneyView.setText(map.get(R.id.statementReturnMoney).toString());
        payMoneyView.setText(map.get(R.id.statementPayMoney).toString());
        arrearsMoneyView.setText(map.get(R.id.statementArrearsMoney).toString());
        cashPayView.setText(map.get(R.id.cashPay).toString());
        companyCardView.setText(map.get(R.id.companyCardPay).toString());
        creditCardView.setText(map.get(R.id.creditCardPay).toString());
        couponView.setText(map.get(R.id.coupon).toString());
        castMoneyView.setText(map.get(R.id.castMoney).toString());
        shePointView.setText(map.get(R.id.shePointsMoney).toString());
        storedMoneyView.setText(map.get(R.id.storedMoney).toString());
        vipNumView.setText(map.get(R.id.vipNum).toString());
        bargainNumView.setText(map.get(R.id.bargainNum).toString());
        perPriceView.setText(map.get(R.id.perPrice).toString());

    }

    /**
     * Finds the views in member_rep_query_view, using the same ids that key the row map.
     */
    private void bindComponent() {
        codeView = (TextView) findViewById(R.id.statementCode);
        shopNameView = (TextView) findViewById(R.id.shopName);
        userNameView = (TextView) findViewById(R.id.userName);
        bdateView = (TextView) findViewById(R.id.beginDate);
        edateView = (TextView) findViewById(R.id.endDate);
        orderMoneyView = (TextView) findViewById(R.id.statementOrderMoney);
        reutrnMoneyView = (TextView) findViewById(R.id.statementReturnMoney);
        payMoneyView = (TextView) findViewById(R.id.statementPayMoney);
        arrearsMoneyView = (TextView) findViewById(R.id.statementArrearsMoney);
        cashPayView = (TextView) findViewById(R.id.cashPay);
        companyCardView = (TextView) findViewById(R.id.companyCardPay);
        creditCardView = (TextView) findViewById(R.id.creditCardPay);
        couponView = (TextView) findViewById(R.id.coupon);
        castMoneyView = (TextView) findViewById(R.id.castMoney);
        shePointView = (TextView) findViewById(R.id.shePointsMoney);
        storedMoneyView = (TextView) findViewById(R.id.storedMoney);
        vipNumView = (TextView) findViewById(R.id.vipNum);
        bargainNumView = (TextView) findViewById(R.id.bargainNum);
        perPriceView = (TextView) findViewById(R.id.perPrice);
    }

    private void recevieInfo() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Unchecked cast. The extra has to be the map that MemberRepQueryActivity.toStatementView
        // put under "data".
        map = (Map<Integer, Object>) extras.getSerializable("data");
    }
}
