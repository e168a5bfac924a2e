package com.privito.acerp4fengxinBusiness.activity.farmSer.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.farmSer.OverFarmSerActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.TransferFarmSerActivity;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.BatchOperatorCallback;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.QueryInterface;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.ServiceFilterListener;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.ReportQueryFragment;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.util.CalendarUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未处理
 */
public class UndoFarmSerFragment extends ReportQueryFragment implements QueryInterface {
    /**
     * Null until setFilterListener is called; while null, only status 1 is sent.
     */
    private ServiceFilterListener filterListener;
    private LinearLayout tv_handler;
    private LinearLayout transalter_handler;
    /**
     * Null until setBatchOperatorCallback is called, and while it is null both batch forwards
     * below do nothing.
     */
    private BatchOperatorCallback batchOperatorCallback;
    /**
     * Read only in bindInfoAndListener, so changing it afterwards does not call enableMultiStatus
     * again.
     */
    private boolean chooseMulti;

    @Override
    protected int getReportContentView() {
        return R.layout.fragment_movie;
    }

    /**
     * With getOrderFlag below, rows are sorted by EDATE ascending, so the earliest dates come
     * first.
     */
    @Override
    protected String getOrderField() {
        return "EDATE";
    }

    @Override
    protected String getOrderFlag() {
        return "ASC";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Like the other service tabs, the list loads as soon as the hosting activity exists.
        queryData();
    }

    @Override
    protected void bindComponent() {
        super.bindComponent();
    }

    @Override
    protected void bindInfoAndListener() {
        super.bindInfoAndListener();
        // Multi mode is switched on before the row listener is set, so rows built afterwards see
        // isMulti as true.
        if (chooseMulti) {
            enableMultiStatus();
        }

        // Runs for each row with that row's map keyed by view id, so data.get(R.id.un_mobiel)
        // reads the value bound to that view.
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
            @Override
            public void callBackViewListener(final Map<Integer, Object> data,
                                             View view, ViewGroup parent, int position) {
                // In multi mode the single-record menu button is hidden, leaving batchOperator as
                // the way to act on records.
                if (getViewBinder().isMulti()) {
                    view.findViewById(R.id.un_make).setVisibility(View.GONE);
                }
                // A missing phone becomes "", so the SMS and dial intents are still built, just
                // with an empty number.
                final String phone = data.get(R.id.un_mobiel) != null ? data.get(R.id.un_mobiel).toString():"";
                view.findViewById(R.id.un_msg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMsg( phone, "");
                    }
                });
                view.findViewById(R.id.un_phone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(phone);
                    }
                });

                view.findViewById(R.id.un_chat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The member number is the chat target and the name is the title, both
                        // passed as text through ToolUtil.change2String.
                        RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE,
                                ToolUtil.change2String(data.get(R.id.un_memberno)),
                                ToolUtil.change2String(data.get(R.id.unName)));

                    }
                });

                view.findViewById(R.id.un_make).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
                        final String[] service={"处理","转处理"};
                        builder.setItems(service, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // membernumber is filled from column 0, the same column as tuid,
                                // and is handed to either screen under the key tuid.
                                String tuid=data.get(R.id.membernumber).toString();
                                Bundle bundle=new Bundle();
                                bundle.putString("tuid",tuid);
                                // which is the index into service: 0 opens OverFarmSerActivity, 1
                                // opens TransferFarmSerActivity, and each also shows a toast
                                // naming the choice.
                                switch(which){
                                    case 0:
                                        Intent intent=new Intent(getActivity(), OverFarmSerActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        Toast.makeText(getActivity(),"您选择了："+service[0],Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1:
                                        Intent transfer_intent=new Intent(getActivity(), TransferFarmSerActivity.class);
                                        transfer_intent.putExtras(bundle);
                                        startActivity(transfer_intent);
                                        Toast.makeText(getActivity(),"您选择了"+service[which],Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        break;

                                }

                            }
                        });
                        builder.show();
                    }
                });

            }

        });
        getAdapter().addFormat(R.id.unIamge, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                if (data != null) {
                    return "remoteImage://"
                            + ToolUtil.change2String(data);
                }
                return null;
            }
        });
        // A null start time shows as empty text rather than null; otherwise the value is converted
        // to a date and then formatted.
        getAdapter().addFormat(R.id.unTime_start, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                if (data != null) {
                    return CalendarUtil.formatStartDate2String(ToolUtil
                            .change2Date(data));
                } else {
                    return "";
                }
            }
        });
        // The end time goes through the same formatStartDate2String call as the start time.
        getAdapter().addFormat(R.id.unTime_end, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object data, int position, List dataList) {
                if (data != null) {
                    return CalendarUtil.formatStartDate2String(ToolUtil
                            .change2Date(data));
                } else {
                    return "";
                }
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself;
     * if hasPhoneDevice returns false, the tap does nothing.
     */
    private void callPhone(String phoneNum) {
        if (ToolUtil.hasPhoneDevice(getActivity())) {

            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            this.startActivity(intent);
        }
    }

    /**
     * ACTION_SENDTO with an smsto: URI opens a messaging app addressed to receiver, and sms_body
     * carries the prefilled text, which is empty when called from the row button.
     */
    private void sendMsg(String receiver, String msg) {
        if (ToolUtil.hasPhoneDevice(getActivity())) {

            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + receiver));
            intent.putExtra("sms_body", msg);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            this.startActivity(intent);
        }

    }

    @Override
    protected String getQueryUrl() {
        return "dynamicReport.action?permissionCode=rep_obbeRex_all_moblie_bas_00011";


    }

    @Override
    protected int getReportItemView() {
        return R.layout.service_unsuccess_item;

    }

    @Override
    protected int[] getFromIndex() {
        // Eleven indexes, one per view id in getToIds; column 0 is used twice, for tuid and
        // membernumber, and column 1 feeds un_memberno, which the chat button reads.
        return new int[]{
             0,3,2,14,15,0,13,41,16,38,1
        };
    }

    @Override
    protected int[] getToIds() {
        return new int[]{
            R.id.tuid,R.id.unIamge,R.id.unName,R.id.unTime_start,R.id.unTime_end,R.id.membernumber,
                R.id.unfood, R.id.un_mobiel,R.id.unXq,R.id.unlocation_lat,
                R.id.un_memberno


        };
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Status 1 selects the unhandled tab; a status key among the filter parameters would
        // replace it.
        paramsMap.put("status", 1);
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

    public void setBatchOperatorCallback(BatchOperatorCallback batchOperatorCallback) {
        this.batchOperatorCallback = batchOperatorCallback;
    }

    /**
     * Left empty, so turning multi mode off runs none of the base class's version of this method.
     */
    @Override
    protected void disableMultiStatus() {

    }

    @Override
    protected void cancelBatchOperator() {
        // Forwarded only when multi mode is on and a callback is set; otherwise the cancel is
        // dropped.
        if(this.getViewBinder().isMulti() && this.batchOperatorCallback!=null){
            this.batchOperatorCallback.cancelBatchOperator();
        }
    }

    @Override
    protected void batchOperator(List<Map<Integer, Object>> chooseDatas) {
        // Same guard as cancelBatchOperator; the chosen row maps are handed to the callback as
        // received.
        if(this.getViewBinder().isMulti() && this.batchOperatorCallback!=null){
            this.batchOperatorCallback.batchOperator(chooseDatas);
        }
    }

    public void setChooseMulti(boolean chooseMulti) {
        this.chooseMulti = chooseMulti;
    }

    public boolean isChooseMulti() {
        return chooseMulti;
    }
}
