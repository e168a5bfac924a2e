/*
 * Shows a title-less dialog that lists the payment types from the "order_pay_type" static items
 * and marks the one equal to the builder's current pay type. Tapping a row stores that type in the
 * builder, rebuilds the marks, asks the builder to show its pay-for dialog and dismisses this one.
 * onCreate binds the ListView before attaching the adapter, because bindInfoAndListener uses
 * listView.
 */
package com.privito.acerp4fengxinBusiness.widget.payDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTypeChooseDialog extends Dialog {

	private ListView listView;
	/**
	 * Rows backing the adapter: payType (Integer), payTypeName and payTypeChoose (a drawable id).
	 * resetList clears and refills this same instance, so the adapter built over it keeps seeing
	 * the current rows.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	private PayForBuilder builder;
	
    public PayTypeChooseDialog(PayForBuilder builder) {
        super(builder.getContext());
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_pay_type_choose);
        
        initDialogWindow();
        resetList();
        bindComponent();
        bindInfoAndListener();
    }
    
    private void initDialogWindow(){
    	getContext().getResources().getDisplayMetrics();
    }
    
    private void bindComponent(){
    	listView = (ListView)findViewById(R.id.listview);
    }
    
    private void bindInfoAndListener(){
    	SimpleAdapter adapter = new SimpleAdapter(
				getContext(), list,
				R.layout.order_pay_type_choose_item, 
				new String[]{"payType","payTypeName","payTypeChoose"}, 
				new int[]{R.id.orderPayType,R.id.orderPayTypeName, R.id.orderPayTypeChooseImage });
		listView.setAdapter( adapter );
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The type is read back from the tapped row's orderPayType text and parsed, not
				// taken from list by position.
				builder.setPayType(ToolUtil.change2Integer(((TextView)view.findViewById(R.id.orderPayType)).getText().toString()));
				// Rebuilding the rows moves the selected marker to the newly chosen type, since
				// resetList compares against the builder's pay type just set above.
				resetList();
				((SimpleAdapter)listView.getAdapter()).notifyDataSetChanged();
				builder.showPayForDialog();
				PayTypeChooseDialog.this.dismiss();
			}
		});
    }
    
    private void resetList(){
    	list.clear();
    	// Each static entry is a list whose index 0 is the type code and index 1 its display name.
    	// For example, entry ["2", name] while the builder's pay type is 2 gets item_chooseselect,
    	// and every other entry gets item_choose_default.
    	for( List<String> staticList : StaticItemsInfo.getInstance().getItem("order_pay_type")){
    		Map<String,Object> map = new HashMap<String, Object>();
    		int payType = ToolUtil.change2Integer(staticList.get(0));
    		map.put("payType",payType);
    		map.put("payTypeName",staticList.get(1));
    		if(payType == builder.getPayType()){
    			map.put("payTypeChoose", R.drawable.item_chooseselect);
    		} else {
    			map.put("payTypeChoose", R.drawable.item_choose_default);
    		}
    		list.add(map);
    	}
    	
    }
}
