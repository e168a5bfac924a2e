/*
 * Holds the inputs and the result callback for one payment step, and opens the entry dialogs.
 * show() opens PayTypeChooseDialog with this builder. showPayForDialog picks the cash, card or
 * ticket dialog from payType. Those dialogs read their limits through the getters and hand their
 * PayInfo back through notifyResult.
 */
package com.privito.acerp4fengxinBusiness.widget.payDialog;

import android.content.Context;

import com.privito.acerp4fengxinBusiness.model.order.pay.CashPayInfo;
import com.privito.acerp4fengxinBusiness.model.order.pay.PayInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class PayForBuilder {
	
	public interface OnResultListener {
		public void onResult(PayInfo payInfo);
	}

	private Context context;
	private PayInfo payInfo;
	private int payType;
	private double maxPayAmt;
	private Collection<Map<String, Object>> memberCards = new ArrayList<Map<String,Object>>();
	private OnResultListener resultListener;
	
	/**
	 * 
	 * @param context
	 * @param payInfo 表示已经存在的支付信息
	 * @param maxPayAmt 表示本次最大可付款金额
	 * @param memberCards 表示可选的会员卡
	 * @param resultListener 表示结果回掉函数
	 */
	public PayForBuilder(Context context, PayInfo payInfo, double maxPayAmt, Collection<Map<String, Object>> memberCards, OnResultListener resultListener) {
		this.context = context;
		// A null payInfo becomes a cash payment of 0, so getPayInfo, getPayType and
		// getDefaultPayAmt never see null.
		if(payInfo == null) {
			this.payInfo = new CashPayInfo(0);
		} else {
			this.payInfo = payInfo;
		}
		// payType starts from the payment info and can be changed with setPayType before
		// showPayForDialog runs.
		this.payType = this.payInfo.getPayType();
		// Negative maximums are clamped, so -20 becomes 0.0. Values of 0 and above pass unchanged.
		this.maxPayAmt = (maxPayAmt >= 0) ? maxPayAmt : 0.0;
		if(memberCards != null) {
			// The cards are copied into the builder's own list, so later changes to the caller's
			// collection do not reach the dialogs. A null collection leaves the list empty.
			this.memberCards.addAll(memberCards);
		}
		this.resultListener = resultListener;
	}
	
	protected Context getContext() {
		return context;
	}
	
	protected double getDefaultPayAmt() {
		return payInfo.getPayAmt();
	}
	
	protected double getMaxPayAmt() {
		return maxPayAmt;
	}
	
	protected Collection<Map<String, Object>> getMemberCards() {
		return memberCards;
	}
	
	protected int getPayType() {
		return payType;
	}
	
	protected void setPayType(int payType) {
		this.payType = payType;
	}
	
	protected PayInfo getPayInfo() {
		return payInfo;
	}
	
	/** 0：现金，1：会员卡，3：券 */
	protected void showPayForDialog() {
		// Any payType other than 0, 1 or 3 opens nothing.
		if(this.payType == 0) {
			new CashPayForDialog(this).show();
		}else if(this.payType == 1) {
			new CardPayForDialog(this).show();
		}else if(this.payType == 3) {
			new TicketPayForDialog(this).show();
		}
	}
	
	protected OnResultListener getResultListener() {
		return resultListener;
	}
	
	protected void notifyResult(PayInfo payInfo) {
		// With no listener, the result is dropped.
		if(getResultListener() != null) {
			getResultListener().onResult(payInfo);
		}
	}
	
	public void show() {
		new PayTypeChooseDialog(this).show();
	}
}
