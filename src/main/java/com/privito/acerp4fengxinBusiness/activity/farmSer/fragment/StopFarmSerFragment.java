package com.privito.acerp4fengxinBusiness.activity.farmSer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.QueryInterface;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.ServiceFilterListener;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryFragment;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停止
 */
public class StopFarmSerFragment extends ReportQueryFragment implements QueryInterface{
    /**
     * Null until setFilterListener is called; while null, only the status is sent.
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
        getAdapter().addFormat(R.id.stop_Image, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                if (data != null) {

                    return "remoteImage://"
                            + ToolUtil.change2String(data);
                }
                return null;
            }
        });
    }

    @Override
    protected String getQueryUrl() {
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00011";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.service_stop_item;

    }

    @Override
    protected int[] getFromIndex() {
        // Column 22 appears twice, in the positions of stop_starttime and stop_stoptime. Column 21
        // sits opposite stop_food, whereas the expired and transfer tabs feed it to a reason view.
        return new int[]{ 3, 2,22,21,40,22
        };
    }

    @Override
    protected int[] getToIds() {
        return new int[]{
                R.id.stop_Image,R.id.stop_Name,R.id.stop_starttime,R.id.stop_food,R.id.stop_stonuser,
                R.id.stop_stoptime
        };
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Status 5 marks this tab; filter parameters are merged after it and can replace it if
        // they carry a status key.
        paramsMap.put("status",5);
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
        this.filterListener=filterListener;
    }
}
