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
 * 已处理
 */
public class OverFarmSerFragment extends ReportQueryFragment implements QueryInterface{
    /**
     * Supplies extra query parameters; while it is null, getQueryParams sends the status alone.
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
        getAdapter().addFormat(R.id.sucess_image, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                if (data != null) {

                    return "remoteImage://"
                            + ToolUtil.change2String(data);
                }
                return null;
            }
        });

        getAdapter().addFormat(R.id.sucess_pic1, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                if (data != null) {

                    return "remoteImage://"
                            + ToolUtil.change2String(data);
                }
                return null;
            }
        });
        getAdapter().addFormat(R.id.sucess_pic2, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                if (data != null) {

                    return "remoteImage://"
                            + ToolUtil.change2String(data);
                }
                return null;
            }
        });
        getAdapter().addFormat(R.id.sucess_pic3, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                if (data != null) {

                    return "remoteImage://"
                            + ToolUtil.change2String(data);
                }
                return null;
            }
        });
        getAdapter().addFormat(R.id.sucess_pic4, new PageQueryAdapter.ResultFormat() {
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
        // The same endpoint and permission code as the other four service tabs in this package;
        // only the status parameter tells the tabs apart.
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00011";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.service_successall_item;
    }


    @Override
    protected int[] getFromIndex() {
        // Nine column indexes, matching the nine view ids in getToIds in length; the trailing
        // comma adds no tenth element.
        return new int[]{3, 2,22,13,16,24,25,26,27,};
    }

    @Override
    protected int[] getToIds() {
        return new int[]{R.id.sucess_image, R.id.sucess_Name, R.id.sucess_startTime,
                R.id.sucess_food, R.id.sucess_xq, R.id.sucess_pic1, R.id.sucess_pic2,R.id.sucess_pic3,R.id.sucess_pic4,
        };
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Status is put before the filter values, so a filter map that itself carries a status key
        // replaces the 2 through putAll.
        paramsMap.put("status", 2);
        if (filterListener != null) {
            paramsMap.putAll(filterListener.findFilterParams());
        }
        return paramsMap;
    }




    /**
     * Tapping a row runs no code in this class.
     */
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
