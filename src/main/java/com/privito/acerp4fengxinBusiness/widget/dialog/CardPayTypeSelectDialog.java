/*
 * Lists the pay types stored under the static item group "order_pay_status" and reports the one
 * chosen. Tapping a row only checks its box; checking any box reports the row position plus one to
 * the listener and dismisses. resetList fills the list before the adapter is built on it, so the
 * rows exist when the view first draws.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPayTypeSelectDialog extends Dialog {
    private OnResultListener resultListener;
    /**
     * One map per pay type, with keys payType (integer code), payTypeName and orderCheck (starts
     * false).
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    private ListView listView;

    public CardPayTypeSelectDialog(Context context, OnResultListener resultListener) {
        super(context);
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_pay_type_dialog);
        bindComponent();
        bindInfoAndListener();
    }

    private void bindComponent() {
        listView = (ListView) findViewById(R.id.listview);
    }

    private void bindInfoAndListener() {
        resetList();
        MySimpleAdapter adapter = new MySimpleAdapter(getContext(), list,
                R.layout.order_pay_type_select_item,
                new String[]{"payType", "payTypeName", "orderCheck"},
                new int[]{R.id.orderPayType, R.id.orderPayTypeName, R.id.orderCheck});

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only ticks the box; the choice itself is reported by the check listener
                // registered in callBackViewListener.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.orderCheck);
                checkBox.setChecked(true);
            }
        });

        // This is the same adapter created above, fetched back so the per-row callback can be
        // registered on it.
        MySimpleAdapter adapter1 = (MySimpleAdapter) listView.getAdapter();
        adapter1.setViewListener(new MySimpleAdapter.ViewListener() {
            @Override
            public void callBackViewListener(Map<String, Object> data, View view, ViewGroup parent, final int position) {
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.orderCheck);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking is ignored; only a check selects a pay type.
                        if (isChecked) {
                            if (resultListener != null) {
                                // Reports position plus one, not the row's payType value; for
                                // example, the third row yields 3 whatever code it holds.
                                resultListener.onResult(position + 1);
                            }
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    private void resetList() {
        // Clearing first keeps rows from doubling if the list is filled again.
        list.clear();
        java.util.Collection<List<String>> statusList = StaticItemsInfo.getInstance().getItem("order_pay_status");
        for (List<String> status : statusList) {
            Map<String, Object> data = new HashMap<String, Object>();
            // Element 0 of each entry is converted to an integer code with
            // ToolUtil.change2Integer; element 1 is the display name.
            data.put("payType", ToolUtil.change2Integer(status.get(0)).intValue());
            data.put("payTypeName", status.get(1));
            data.put("orderCheck", false);
            list.add(data);
        }
    }

    public interface OnResultListener {
        void onResult(int payType);
    }
}
