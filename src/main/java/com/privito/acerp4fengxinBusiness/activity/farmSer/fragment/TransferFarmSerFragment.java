package com.privito.acerp4fengxinBusiness.activity.farmSer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.QueryInterface;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.ServiceFilterListener;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryFragment;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转处理
 */
public class TransferFarmSerFragment extends ReportQueryFragment implements QueryInterface {
    /**
     * Null until setFilterListener is called; while null, the query carries only the status.
     */
    private ServiceFilterListener filterListener;

    @Override
    protected int getReportContentView() {
        return R.layout.fragment_movie;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        queryData();
    }

    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();
        getAdapter().addFormat(R.id.transferImage, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                if (data != null) {

                    return "remoteImage://"
                            + ToolUtil.change2String(data);
                }
                return null;
            }
        });
        getAdapter().addFormat(R.id.transfer_reason, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                // Blank or null values are returned as they are, so no empty text reaches
                // Double.valueOf.
                if (data == null || data.toString().trim().length() == 0) {
                    return data;
                }
                // For a stored 1.0 the lookup key is "1"; text that is not a number throws
                // NumberFormatException from Double.valueOf.
                return StaticItemsInfo.getInstance().getItemValue("jb_farmser_expiredreason_trans", String.valueOf(Double.valueOf(ToolUtil.change2String(data)).intValue()));
            }
        });
    }

    @Override
    protected String getQueryUrl() {
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00011";

    }

    @Override
    protected int getReportItemView() {
        return R.layout.service_transfer_item;

    }

    @Override
    protected int[] getFromIndex() {
        // The same six columns as the expired tab, with column 21 in the position of
        // transfer_reason.
        return new int[]{
                3, 2, 22, 13, 16, 21
        };
    }

    @Override
    protected int[] getToIds() {
        return new int[]{
                R.id.transferImage, R.id.translalte_Name, R.id.translalte_startTime,
                R.id.translalte_food,
                R.id.translalte_Xq, R.id.transfer_reason
        };

    }

    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Status 3 picks this tab; putAll afterwards lets a filter status key replace it.
        paramsMap.put("status", 3);
        if (filterListener != null) {
            paramsMap.putAll(filterListener.findFilterParams());
        }
        return paramsMap;
    }

    @Override
    protected void onListItemClick(Map<Integer, Object> fromToMap,
                                   AdapterView<?> l, View v, int position) {
    }

    @Override
    public void doQuery() {
        queryData();
    }

    @Override
    public void setFilterListener(ServiceFilterListener filterListener) {
        this.filterListener = filterListener;
    }
}
