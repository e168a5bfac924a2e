/*
 * Shows a member's gift tickets in three tabs, one for each ticket status. The member object
 * arrives in the launch intent. setTicketListValue splits its tickets into three sorted lists, and
 * swicthStatus highlights the chosen tab and rebuilds the list view for it. chooseIndex remembers
 * the tab so pull-to-refresh redraws the same one. Tapping a row opens that ticket's detail
 * screen, and the bundling button opens a screen whose OK result closes this one with OK as well.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.util.CalendarUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.refreshableView.RefreshableView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：查询礼券列表
 */
public class VipTicketQueryActivity extends Activity {

	/**
	 * Selected tab, 1 to 3; it starts on the first tab and is reused when the refresh handler
	 * redraws.
	 */
	private int chooseIndex = 1;

	private ListView listView;

	/**
	 * Row maps for the adapter, cleared and refilled on every tab switch so the rows always match
	 * the tab shown.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private TextView statusView1, statusView2, statusView3;

	private Button bundlingButton;

	private MemberValueObject memberInfo;

	/**
	 * Tickets with status 1, 2 and 3 respectively, kept in display order; row positions index
	 * straight into these lists.
	 */
	private List<MemberTicketValueObject> ticketList1 = new ArrayList<MemberTicketValueObject>();

	private List<MemberTicketValueObject> ticketList2 = new ArrayList<MemberTicketValueObject>();

	private List<MemberTicketValueObject> ticketList3 = new ArrayList<MemberTicketValueObject>();

	private RefreshableView refreshableView;

	private TextView titleView;

	/**
	 * Relies on memberInfo, which only receiveValue sets; request code 1 is not checked by
	 * onActivityResult.
	 */
	private View.OnClickListener bundlingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(VipTicketQueryActivity.this,
					VipTicketBundlingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("memberNo", memberInfo.getMemberno());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_ticket_query_list);
		// Views must be looked up first, because attaching listeners and showing data both use the
		// fields that bindComponent fills.
		bindComponent();
		bindInfoAndListener();
		receiveValue();
	}

	private void receiveValue() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, memberInfo stays null and no list is drawn.
		if (bundle != null) {
			memberInfo = (MemberValueObject) bundle.getSerializable("vipInfo");
			setTicketListValue();
			swicthStatus(chooseIndex);
		}
	}

	/**
	 * Clears all three lists before refilling so a refresh does not duplicate tickets; statuses
	 * other than 1, 2 and 3 are dropped.
	 */
	private void setTicketListValue() {
		ticketList1.clear();
		ticketList2.clear();
		ticketList3.clear();
		for (MemberTicketValueObject item : memberInfo.getMemberTickets()) {
			switch (item.getStatus().intValue()) {
			case 1:
				ticketList1.add(item);
				// Sorting again after each add keeps the list ordered; the final order is the same
				// as sorting once at the end.
				setListSort(ticketList1);
				break;
			case 2:
				ticketList2.add(item);
				setListSort(ticketList2);
				break;
			case 3:
				ticketList3.add(item);
				setListSort(ticketList3);
				break;
			}
		}
	}

	/**
	 * In-place exchange sort: for each slot i, it swaps in any later ticket that should come
	 * first. Higher superPosition goes first, and on a tie the earlier period goes first. Example:
	 * superPosition/period pairs (0,5), (1,9), (1,2) end as (1,2), (1,9), (0,5).
	 */
	private void setListSort(List<MemberTicketValueObject> ticketList) {
		for (int i = 0; i < ticketList.size() - 1; i++) {
			for (int j = i + 1; j < ticketList.size(); j++) {
				MemberTicketValueObject value1 = ticketList.get(i);
				MemberTicketValueObject value2 = ticketList.get(j);
				if (value1.getSuperPosition() == value2.getSuperPosition()) {
					if (value1.getPeriod().getTime() > value2.getPeriod()
							.getTime()) {
						ticketList.set(i, value2);
						ticketList.set(j, value1);
					}
				} else {
					if (value1.getSuperPosition() < value2.getSuperPosition()) {
						ticketList.set(i, value2);
						ticketList.set(j, value1);
					}
				}
			}
		}
	}

	private void setListData(final List<MemberTicketValueObject> ticketList,
			int flag) {
		// Indexed by flag, so index 0 is filler; tab 1 uses its own row layout and tabs 2 and 3
		// share the second one, so flag must be 1 to 3.
		final int[] layout = new int[] { 0, R.layout.vip_ticket_query_item,
				R.layout.vip_ticket_query_item2, R.layout.vip_ticket_query_item2 };
		list.clear();
		for (MemberTicketValueObject item : ticketList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ticketNo", item.getTicketno());
			map.put("ticketName", item.getTicketName());
			map.put("ticketAmt", item.getTicketAmt());
			map.put("ticketDate", CalendarUtil.toDateString(item.getPeriod()));
			// Default label, kept on tab 1 when superPosition is neither 0 nor 1.
			String type = "可叠加使用";
			// Tab 1 labels each ticket as stackable (1) or not stackable (0); tabs 2 and 3 use a
			// fixed used or voided label.
			switch (flag) {
			case 1:
				switch (item.getSuperPosition()) {
				case 0:
					type = "不可叠加使用";
					break;
				case 1:
					type = "可叠加使用";
					break;
				}
				break;
			case 2:
				type = "已使用";
				break;
			case 3:
				type = "已作废";
				break;
			}
			map.put("ticketSuperPosition", type);
			list.add(map);
		}

		// Keys and view ids pair up by position, so for example ticketDate fills
		// R.id.ticketPeriod.
		MySimpleAdapter adapter = new MySimpleAdapter(
				getApplicationContext(),
				list,
				layout[flag],
				new String[] { "ticketNo", "ticketName", "ticketAmt",
						"ticketSuperPosition", "ticketDate" },
				new int[] { R.id.ticketNo, R.id.ticketName, R.id.ticketAmt,
						R.id.ticketSuperPosition, R.id.ticketPeriod });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(VipTicketQueryActivity.this,
						VipTicketActivity.class);
				// ticketList is the same sorted list the rows were built from, so position picks
				// the tapped ticket.
				intent.putExtra("ticket",
						(Serializable) ticketList.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Paints the chosen tab red and the other two grey, then shows that tab's list; a flag outside
	 * 1 to 3 changes nothing.
	 */
	private void swicthStatus(int flag) {
		switch (flag) {
		case 1:
			statusView1.setBackgroundDrawable(getApplicationContext()
					.getResources().getDrawable(
							R.drawable.shape_rect_left_corner_red));
			statusView2
					.setBackgroundColor(getApplicationContext().getResources()
							.getColor(R.color.darkgray));
			statusView3.setBackgroundDrawable(getApplicationContext()
					.getResources().getDrawable(
							R.drawable.shape_rect_right_corner_grey));
			setListData(ticketList1, flag);
			break;
		case 2:
			statusView1.setBackgroundDrawable(getApplicationContext()
					.getResources().getDrawable(
							R.drawable.shape_rect_left_corner_grey));
			statusView2
					.setBackgroundColor(getApplicationContext().getResources()
							.getColor(R.color.red));
			statusView3.setBackgroundDrawable(getApplicationContext()
					.getResources().getDrawable(
							R.drawable.shape_rect_right_corner_grey));
			setListData(ticketList2, flag);
			break;
		case 3:
			statusView1.setBackgroundDrawable(getApplicationContext()
					.getResources().getDrawable(
							R.drawable.shape_rect_left_corner_grey));
			statusView2
					.setBackgroundColor(getApplicationContext().getResources()
							.getColor(R.color.darkgray));
			statusView3.setBackgroundDrawable(getApplicationContext()
					.getResources().getDrawable(
							R.drawable.shape_rect_right_corner_red));
			setListData(ticketList3, flag);
			break;
		}
	}

	private void bindInfoAndListener() {
		titleView.setText("会员礼券");
		bundlingButton.setOnClickListener(bundlingListener);
		statusView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseIndex = 1;
				swicthStatus(chooseIndex);
			}
		});
		statusView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseIndex = 2;
				swicthStatus(chooseIndex);
			}
		});
		statusView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseIndex = 3;
				swicthStatus(chooseIndex);
			}
		});
		// The layout may have no refresh view, which is why the listener is only set when one is
		// found.
		if (refreshableView != null) {
			refreshableView.setOnRefreshListener(
					new RefreshableView.PullToRefreshListener() {
						@Override
						public void onRefresh() {
							// Regrouping is done through the handler from the same memberInfo, and
							// the current tab is redrawn; refreshing is marked finished right
							// after the message is posted.
							queryHandler.sendEmptyMessage(0);
							refreshableView.finishRefreshing();
						}
					}, getClass().hashCode());
		}
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; every message triggers the regroup and redraw.
	 */
	private Handler queryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setTicketListValue();
			swicthStatus(chooseIndex);
		}
	};

	private void bindComponent() {
		titleView = (TextView) findViewById(R.id.headerbar_title);
		listView = (ListView) findViewById(R.id.listview);
		statusView1 = (TextView) findViewById(R.id.ticketStatus1);
		statusView2 = (TextView) findViewById(R.id.ticketStatus2);
		statusView3 = (TextView) findViewById(R.id.ticketStatus3);
		bundlingButton = (Button) findViewById(R.id.bundling_btn);
		refreshableView = (RefreshableView) findViewById(R.id.refreshableView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result, whatever the request code, passes OK on to this screen's caller and
		// closes this screen.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
