/*
 * A card picker for one member. It reads a MemberValueObject "vipInfo" and a mode string
 * "toActivity" from the intent. dataChanged turns the member's cards into row maps in list, which
 * is the same list the adapter is built on, and then refreshes the adapter. The mode decides both
 * which cards are listed and where a tap goes: the top-up screen (started for a result), the
 * balance screen, or the return-balance screen. A RESULT_OK from the top-up screen is copied into
 * this screen's result.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipCardNoActivity extends Activity{
	private String memberno;
	private TextView titleView;
	private ListView listView;
	/**
	 * Must be "addAmount", "returnBalance" or "cardBalance". Any other value lists no cards and
	 * makes taps do nothing.
	 */
	private String toActivity;
	/**
	 * Each row map holds cardFaceno, cardInno, cardBalance, lockCard and cardStatus. The adapter
	 * displays only cardFaceno and cardStatus directly.
	 */
	private List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	/**
	 * A copy of the member's cards; dataChanged rebuilds the rows from it after clearing list.
	 */
	private List<CardInfoValueObject> cardInfos = new ArrayList<CardInfoValueObject>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_card_no_view);
		bindComponent();
		bindInfoAndListener();
		loadValue();
	}
	
	private void bindComponent() {
		titleView=(TextView)findViewById(R.id.headerbar_title);
		listView=(ListView)findViewById(R.id.listview);
		// The adapter keeps a reference to list, so dataChanged can change the rows in place and
		// then call notifyDataSetChanged.
		MySimpleAdapter adapter=new MySimpleAdapter(this,list, 
				R.layout.vip_card_no_view_item, 
				new String[]{"cardFaceno", "cardStatus"}, 
				new int[]{R.id.cardFaceno,R.id.cardStatus});
		listView.setAdapter(adapter);
	}
	
	private void bindInfoAndListener() {
		titleView.setText("请选择卡号");
		getAdapter().setViewListener(new MySimpleAdapter.ViewListener() {
			
			@Override
			public void callBackViewListener(Map<String, Object> e, View row,
					ViewGroup parent, int position) {
				TextView v = (TextView) row.findViewById(R.id.cardLock);
				// The unboxing cast relies on dataChanged always putting "lockCard" into every
				// row. In the top-up and return modes only rows with lockCard 0 exist, so the lock
				// marker can appear only in balance mode.
				int lockCard = (Integer) e.get("lockCard");
				if (lockCard == 1) {
					v.setVisibility(View.VISIBLE);
				}else {
					v.setVisibility(View.GONE);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// loadValue finishes the screen when toActivity is null, so by the time a row is
				// tapped the mode is set.
				if (toActivity.equals("addAmount")) {
					intent.setClass(VipCardNoActivity.this, VipCardAddAmountActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("memberno", memberno);
					bundle.putString("cardFaceno", list.get(position).get("cardFaceno").toString());
					intent.putExtras(bundle);
					// Only the top-up screen is started for a result, with request code 0;
					// onActivityResult handles what it sends back.
					startActivityForResult(intent, 0);
				}else if(toActivity.equals("cardBalance")) {
					intent.setClass(VipCardNoActivity.this, VipCardBalanceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cardInno", list.get(position).get("cardInno").toString());
					// The balance object is put in as a Serializable, and VipCardBalanceActivity
					// closes with an error toast if it arrives as null.
					bundle.putSerializable("cardBalance", (Serializable)list.get(position).get("cardBalance"));
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(toActivity.equals("returnBalance")) {
					intent.setClass(VipCardNoActivity.this, VipCardReturnBalanceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("memberno", memberno);
					bundle.putString("cardFaceno", list.get(position).get("cardFaceno").toString());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// The result is only recorded, and this screen stays open. The caller receives RESULT_OK
		// once the user leaves this screen.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}
	}

	private void loadValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle!= null) {
			toActivity = bundle.getString("toActivity");
			MemberValueObject vipInfo = (MemberValueObject) bundle.getSerializable("vipInfo");
			// Both the member object and the mode are required; if either is missing, the screen
			// shows a toast and closes.
			if (vipInfo == null || toActivity == null) {
				ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "信息不正确");
				finish();
			}else {
				memberno = vipInfo.getMemberno();
				cardInfos.addAll(vipInfo.getCardInfos());
				dataChanged();
			}
		}else {
			ToastRequestErrorInfoService.showErrorMessage(
					getApplicationContext(),"信息不正确");
			finish();
		}
	}
	
	private MySimpleAdapter getAdapter() {
		return (MySimpleAdapter) listView.getAdapter();
	}
	
	private void dataChanged() {
		list.clear();
		for (CardInfoValueObject cardInfo : cardInfos) {
			if (toActivity.equals("addAmount") || toActivity.equals("returnBalance")) {
				// In the top-up and return modes, a card is listed only if its status is 3 and
				// lockCard is 0. For example, a status-3 card with lockCard 1 is left out. Balance
				// mode lists every card.
				if (cardInfo.getStatus()==3 && cardInfo.getLockCard()==0) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("cardFaceno", cardInfo.getCardFaceno());
					map.put("cardInno", cardInfo.getCardInno());
					map.put("cardBalance", cardInfo.getCardBalance());
					map.put("lockCard", cardInfo.getLockCard());
					// The status code, as a string, is looked up in the "card_status" static items
					// to get the text shown in the row.
					map.put("cardStatus",StaticItemsInfo.getInstance().getItemValue("card_status", cardInfo.getStatus().toString()));
					list.add(map);
				}
			}else if(toActivity.equals("cardBalance")) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cardFaceno", cardInfo.getCardFaceno());
				map.put("cardInno", cardInfo.getCardInno());
				map.put("cardBalance", cardInfo.getCardBalance());
				map.put("lockCard", cardInfo.getLockCard());
				map.put("cardStatus",StaticItemsInfo.getInstance().getItemValue("card_status", cardInfo.getStatus().toString()));
				list.add(map);
			}
		}
		// Without this call the ListView would keep showing the old rows after list was cleared
		// and refilled.
		getAdapter().notifyDataSetChanged();
	}

}
