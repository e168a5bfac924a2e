/*
 * Carries a customer order header with its member, delivery details, amount totals and two child
 * collections, one for goods lines and one for gift lines. The collections start as empty
 * ArrayLists and the getters return those live lists, so callers add or remove lines by changing
 * them directly; no setter replaces them. Amounts and status values are boxed, so any of them may
 * be null.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 客户订单
 */
public class CustomerOrderCenterValueObject extends LogInfoValueObject implements Serializable {

	private String docode;	// 单号
	private Date docDate;	// 单据日期
	private String memberno;	// 会员编号
	/**
	 * memberno and member are stored independently; setMemberno does not touch the member object,
	 * so the two can disagree.
	 */
	private MemberValueObject member;	// 会员
	/**
	 * Delivery is given as an address id that can only be set, while consignee, mobile and full
	 * address are separate read-only fields.
	 */
	private Integer memberAddressTuid;	// 收货地址ID
	private Integer sources;	// 来源
	private Integer orderType;	// 订单类型
	private String notes;	// 备注
	private Integer status;	// 单据状态
	private Integer cancelStatus;	// 取消状态
	private String consigneeName;	// 收货人
	private String mobile;	// 手机
	private String fullAddress;	// 收货地址
	/**
	 * The four amounts have getters only, and the class derives none of them from its lines.
	 */
	private Double docAmt;	// 订单金额
	private Double disAmount;	// 优惠金额
	private Double recAmt;	// 已收金额
	private Double minOrderAmt;	// 最低付款(定金)
	/**
	 * Initialised at declaration, so a newly constructed order returns an empty collection rather
	 * than null.
	 */
	private Collection<CustomerOrderCenterItemValueObject> customerOrderCenterItems = new ArrayList<CustomerOrderCenterItemValueObject>();	// 商品明细
	private Collection<CustomerOrderCenterGiftValueObject> customerOrderCenterGifts = new ArrayList<CustomerOrderCenterGiftValueObject>();	// 赠品明细

	public String getDocode() { return docode; }
	public void setDocode(String docode) { this.docode = docode; }
	public Date getDocDate() { return docDate; }
	public String getMemberno() { return memberno; }
	public void setMemberno(String memberno) { this.memberno = memberno; }
	public MemberValueObject getMember() { return member; }
	public void setMemberAddressTuid(Integer memberAddressTuid) { this.memberAddressTuid = memberAddressTuid; }
	public void setSources(Integer sources) { this.sources = sources; }
	public void setOrderType(Integer orderType) { this.orderType = orderType; }
	public String getNotes() { return notes; }
	public void setNotes(String notes) { this.notes = notes; }
	public Integer getStatus() { return status; }
	public Integer getCancelStatus() { return cancelStatus; }
	public String getConsigneeName() { return consigneeName; }
	public String getMobile() { return mobile; }
	public String getFullAddress() { return fullAddress; }
	public Double getDocAmt() { return docAmt; }
	public Double getDisAmount() { return disAmount; }
	public Double getRecAmt() { return recAmt; }
	public Double getMinOrderAmt() { return minOrderAmt; }
	public Collection<CustomerOrderCenterItemValueObject> getCustomerOrderCenterItems() { return customerOrderCenterItems; }
	public Collection<CustomerOrderCenterGiftValueObject> getCustomerOrderCenterGifts() { return customerOrderCenterGifts; }
}
