/*
 * Shows one member ticket passed in the intent extra "ticket": labelled text for number, name,
 * amount, expiry date, status, stacking and scope, then one list row per restricted SKU.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.ticket;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketSkuValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：查看一张礼券
 */
public class VipTicketActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_ticket_view);
		((TextView) findViewById(R.id.headerbar_title)).setText("礼券详情");
		// The extra is expected to hold a MemberTicketValueObject.
		MemberTicketValueObject ticket = (MemberTicketValueObject) getIntent().getSerializableExtra("ticket");
		setText(R.id.ticketNo, "券号：", ticket.getTicketno());
		setText(R.id.ticketName, "名称：", ticket.getTicketName());
		setText(R.id.ticketAmt, "金额：", ticket.getTicketAmt());
		setText(R.id.ticketPeriod, "有效期至：", CalendarUtil.toDateString(ticket.getPeriod()));
		String status = "";
		// Status 1, 2 and 3 pick the usable, used and voided labels; any other value leaves status
		// empty, so only the label shows.
		switch (ticket.getStatus().intValue()) {
		case 1:
			status = "可使用";
			break;
		case 2:
			status = "已使用";
			break;
		case 3:
			status = "已作废";
			break;
		}
		setText(R.id.ticketStatus, "状态：", status);
		// Only a superPosition of 1 reads as stackable; every other value reads as not stackable.
		setText(R.id.ticketSuperPosition, "叠加：", ticket.getSuperPosition() == 1 ? "可叠加使用" : "不可叠加使用");
		// 1不限商品，2限定商品（下面列出商品及数量）
		setText(R.id.ticketType, "适用：", ticket.getTicketType() == 2 ? "指定商品" : "全部商品");
		List<String> skus = new ArrayList<String>();
		if (ticket.getMemberTicketSkus() != null) {
			for (MemberTicketSkuValueObject sku : ticket.getMemberTicketSkus()) {
				// Each row is the SKU number, two spaces, then the quantity: skuno A01 with num 3
				// gives "A01  ×3". With no SKU list, the list view stays empty.
				skus.add(sku.getSkuno() + "  ×" + sku.getNum());
			}
		}
		((ListView) findViewById(R.id.listview)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, skus));
	}

	/**
	 * Prefixes the label and turns a null value into an empty string, so a missing field shows
	 * just its label.
	 */
	private void setText(int id, String label, Object value) {
		((TextView) findViewById(id)).setText(label + (value == null ? "" : value.toString()));
	}
}
