/*
 * Holds one delivery document's display data as strings plus a numeric total. change2SendInfo
 * fills an instance from a row map keyed by R.id resource ids, passing each value through a
 * ToolUtil conversion. The class is Serializable, so an instance can be written out whole with
 * standard Java serialization.
 */
package com.privito.acerp4fengxinBusiness.model.send;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;

import java.io.Serializable;
import java.util.Map;

public class SendInfo implements Serializable {
	private String docode;
    /**
     * Status and send type are held as display text rather than codes. The map supplies them under
     * the docStatus and docSendType keys, whose names differ from these fields.
     */
    private String docStatusDisplay;
    private String consigneeName;
    private String docSendTypeDisplay;
    private String mobile;
    private String docSendDate;
    private String docDate;
    private String orderCode;
    private String fullAddress;
    private String sendNotes;
    /**
     * Boxed Double, so unlike a primitive it can hold null. Code that unboxes it must allow for
     * that.
     */
    private Double sendTotalAmt;

    public String getDocode() {
		return docode;
	}
	public void setDocode(String docode) {
		this.docode = docode;
	}
	public String getDocStatusDisplay() {
        return docStatusDisplay;
    }
    public void setDocStatusDisplay(String docStatusDisplay) {
        this.docStatusDisplay = docStatusDisplay;
    }
    public String getConsigneeName() {
		return consigneeName;
	}
	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}
	public String getDocSendTypeDisplay() {
		return docSendTypeDisplay;
	}
	public void setDocSendTypeDisplay(String docSendTypeDisplay) {
		this.docSendTypeDisplay = docSendTypeDisplay;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getDocSendDate() {
		return docSendDate;
	}
	public void setDocSendDate(String docSendDate) {
		this.docSendDate = docSendDate;
	}
	public String getDocDate() {
		return docDate;
	}
	public void setDocDate(String docDate) {
		this.docDate = docDate;
	}
	public String getOrderCode() {
        return orderCode;
    }
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    public String getFullAddress() {
        return fullAddress;
    }
    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }
    public String getSendNotes() {
		return sendNotes;
	}
	public void setSendNotes(String sendNotes) {
		this.sendNotes = sendNotes;
	}
	public Double getSendTotalAmt() {
		return sendTotalAmt;
	}
	public void setSendTotalAmt(Double sendTotalAmt) {
		this.sendTotalAmt = sendTotalAmt;
	}
	/**
	 * Reads each value by its R.id key; a key missing from the map makes get return null, and that
	 * null is handed to ToolUtil for conversion. A null map throws NullPointerException. Every
	 * field is set on each call, so the result has no values left over from elsewhere.
	 */
	public static SendInfo change2SendInfo(Map<Integer, Object> map) {
    	SendInfo result = new SendInfo();
    	result.setDocode(ToolUtil.change2String(map.get(R.id.docode)));
    	result.setDocStatusDisplay(ToolUtil.change2String(map.get(R.id.docStatus)));
    	result.setConsigneeName(ToolUtil.change2String(map.get(R.id.consigneeName)));
    	result.setDocSendTypeDisplay(ToolUtil.change2String(map.get(R.id.docSendType)));
    	result.setMobile(ToolUtil.change2String(map.get(R.id.mobile)));
    	result.setDocSendDate(ToolUtil.change2String(map.get(R.id.docSendDate)));
    	result.setDocDate(ToolUtil.change2String(map.get(R.id.docDate)));
    	result.setOrderCode(ToolUtil.change2String(map.get(R.id.orderCode)));
    	result.setFullAddress(ToolUtil.change2String(map.get(R.id.fullAddress)));
    	result.setSendNotes(ToolUtil.change2String(map.get(R.id.sendNotes)));
    	// The total is the only numeric field and goes through change2Double; all other fields are
    	// converted as text.
    	result.setSendTotalAmt(ToolUtil.change2Double(map.get(R.id.sendTotalAmt)));
    	return result;
    }
}
