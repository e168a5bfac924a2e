/*
 * Loads a paged report of pending service summaries, one row per subno with a begin date, an end
 * date and a count, and maps five result columns onto row views. The list is queried again on
 * every resume and whenever doQuery is called, using filter parameters taken from a
 * ServiceFilterListener if one has been set. Both date columns are shown as yyyy.MM.dd text.
 * Tapping a row opens UndoFarmSerFargmentActivity, and a row's chat button opens
 * ChooseMemberFragmentActivity. Both pass the row's subno and its two dates, parsed back from that
 * text.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.farmSer.UndoFarmSerFargmentActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.QueryInterface;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.ServiceFilterListener;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryFragment;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.count.apply.groupMessage.ChooseMemberFragmentActivity;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UndoSumFarmSerFragment extends ReportQueryFragment implements
        QueryInterface {
    /**
     * Null until setFilterListener is called; while it is null, queries are sent with no filter
     * parameters.
     */
    private ServiceFilterListener filterListener;

    @Override
    protected int getReportContentView() {
        return R.layout.fragment_movie;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-querying on each resume refreshes the list when the user comes back from either
        // activity this fragment opens.
        queryData();
    }

    @Override
    protected void bindComponent() {
        super.bindComponent();
    }

    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();
        this.getAdapter().setViewListener(
                new PageQueryAdapter.ViewListener() {

                    @Override
                    public void callBackViewListener(
                            final Map<Integer, Object> data, View view,
                            ViewGroup parent, int position) {
                        // For a non-negative position the remainder is 0 to 4, so stripes cycle
                        // background, background1, background2, background, background1; for
                        // example, position 7 gives 2 and uses background2.
                        switch (position % 5) {
                            case 0:
                                view.findViewById(R.id.color_view)
                                        .setBackgroundResource(
                                                R.drawable.service_background);
                                break;
                            case 1:
                                view.findViewById(R.id.color_view)
                                        .setBackgroundResource(
                                                R.drawable.service_background1);
                                break;
                            case 2:
                                view.findViewById(R.id.color_view)
                                        .setBackgroundResource(
                                                R.drawable.service_background2);
                                break;
                            case 3:
                                view.findViewById(R.id.color_view)
                                        .setBackgroundResource(
                                                R.drawable.service_background);
                                break;
                            case 4:
                                view.findViewById(R.id.color_view)
                                        .setBackgroundResource(
                                                R.drawable.service_background1);
                                break;
                            default:
                                view.findViewById(R.id.color_view)
                                        .setBackgroundResource(
                                                R.drawable.service_background2);
                                break;
                        }
                        // The listener is set again on each bind and captures this row's final
                        // data map, so a recycled view's button always acts on the row it
                        // currently shows.
                        view.findViewById(R.id.btn_chat).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                getActivity(),
                                                ChooseMemberFragmentActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Carries the same subno and date extras as a row tap,
                                        // plus an int type of 2.
                                        bundle.putInt("type", 2);
                                        bundle.putString("defaultSubno",
                                                ToolUtil.change2String(data
                                                        .get(R.id.subno)));
                                        // change2Date parses the value's text with the yyyy.MM.dd
                                        // pattern, so a null or unparsable value becomes a null
                                        // extra.
                                        bundle.putSerializable("bdate",
                                                change2Date(data
                                                        .get(R.id.bdate)));
                                        bundle.putSerializable("edate",
                                                change2Date(data
                                                        .get(R.id.edate)));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                    }
                });
        // Converts the raw value with ToolUtil.change2Date; a null value or a failed conversion
        // yields an empty string, so the cell shows blank instead of "null".
        this.getAdapter().addFormat(R.id.bdate, new PageQueryAdapter.ResultFormat() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public Object formatResult(Object result, int position,
                                       List datas) {
                String dateStr = "";
                if (result != null) {
                    Date date = ToolUtil.change2Date(result);
                    if (date != null) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd");
                        dateStr = fmt.format(date);
                    }
                }
                return dateStr;
            }
        });
        // Same rule as bdate: zero-padded year.month.day, or an empty string when there is no
        // usable date.
        this.getAdapter().addFormat(R.id.edate, new PageQueryAdapter.ResultFormat() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public Object formatResult(Object result, int position,
                                       List datas) {
                String dateStr = "";
                if (result != null) {
                    Date date = ToolUtil.change2Date(result);
                    if (date != null) {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd");
                        dateStr = fmt.format(date);
                    }
                }
                return dateStr;
            }
        });

    }

    @Override
    protected String getQueryUrl() {
        // The permission code goes in the query string; filter values are added separately through
        // getQueryParams.
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00017";
    }

    @Override
    protected int getReportItemView() {
        return R.layout.service_summary;
    }

    @Override
    protected int[] getFromIndex() {
        // Paired index for index with getToIds: column 0 goes to subno, 1 to subName, 2 to bdate,
        // 3 to edate and 4 to cnt. Both arrays must keep the same length and order.
        int[] index = {0, 1, 2, 3, 4};
        return index;
    }

    @Override
    protected int[] getToIds() {
        int[] ids = {R.id.subno, R.id.subName, R.id.bdate, R.id.edate,
                R.id.cnt};
        return ids;
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        // A new map is built for each query; it stays empty when no filter listener is set.
        Map<String, Object> params = new HashMap<String, Object>();
        if (filterListener != null) {
            params.putAll(filterListener.findFilterParams());
        }
        return params;
    }

    @Override
    protected void onListItemClick(Map<Integer, Object> data,
                                   AdapterView<?> parent, View view, int index) {
        // A row tap sends the same subno and date extras as the chat button, but without the type
        // value.
        Intent i = new Intent(getActivity(), UndoFarmSerFargmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("defaultSubno", ToolUtil.change2String(data.get(R.id.subno)));
        bundle.putSerializable("bdate", change2Date(data.get(R.id.bdate)));
        bundle.putSerializable("edate", change2Date(data.get(R.id.edate)));
        i.putExtras(bundle);
        startActivity(i);
    }

    private Date change2Date(Object obj) {
        // Parses the value's toString(); a null value maps to null without parsing.
        return obj != null ? formatToDate(obj.toString()) : null;
    }

    @SuppressLint("SimpleDateFormat")
    private static Date formatToDate(String date) {
        Date returnDate = null;
        // Null or whitespace-only text returns null without attempting a parse.
        if (date == null || date.trim().length() == 0)
            return returnDate;
        // A new formatter is built on every call. A parse failure is logged, and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        try {
            returnDate = sdf.parse(date);
        } catch (ParseException e) {
            MyLogUtil.e("dateFormatError", e.getMessage());
        }
        return returnDate;
    }

    /*
     * 刷新请求数据
     */
    @Override
    public void doQuery() {
        // The host activity calls this when this fragment's page is selected, so switching tabs
        // reloads the list with the current filters.
        queryData();
    }

    @Override
    public void setFilterListener(ServiceFilterListener filterListener) {
        // Only stores the listener; it affects the next query, not the data already shown.
        this.filterListener = filterListener;
    }

}
