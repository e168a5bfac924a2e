/*
 * Keeps the one order cart: the chosen member, delivery address, crop, payment info, and products
 * keyed by SKU number. initInstance creates the cart and restores each part from JSON strings in
 * SettingInfo under "order_member", "order_address", "order_crop", "order_payInfo" and
 * "order_products". Each setter and product change writes its key back, so the stored copy follows
 * memory. Choosing a different member clears the address, crop and products. The total is the
 * MathUtil sum of each product's amount.
 */
package com.privito.acerp4fengxinBusiness.model.order;

import android.content.Context;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberAddressValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;
import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.model.order.pay.PayInfo;
import com.privito.acerp4fengxinBusiness.model.order.pay.PayInfoCreator;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.privitoJson.jsonAnalysis.JsonArray;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderCarInstance {
	/**
	 * Passed to SettingInfo on every put and remove.
	 */
	private Context applicationContext;
	private static OrderCarInstance instance;
	
	private MemberValueObject member;
	private MemberAddressValueObject address;
	private MemberCropValueObject crop;
	private PayInfo payInfo;
	
	/**
	 * Keyed by SKU number, so each SKU has one entry; insertion order sets the order that
	 * getProducts and the stored JSON array use.
	 */
	private Map<String, OrderCarProduct> products = new LinkedHashMap<String, OrderCarProduct>();
	
	private OrderCarInstance(Context applicationContext) {
		this.applicationContext = applicationContext;
	}
	
	/**
	 * The instance is created once, but the restore steps below run on every call. Each non-blank
	 * stored string reassigns its field, and a missing or blank one leaves the field as it was.
	 * Stored products are put by SKU, so a product with the same SKU replaces the entry in memory.
	 */
	public static void initInstance(Context applicationContext) {
		if (instance == null) {
			instance = new OrderCarInstance(applicationContext);
		}
		
		// 初始化会员
		String memoryMember = SettingInfo.getInstance().getString("order_member", "");
		if (memoryMember != null && memoryMember.trim().length() != 0) {
			instance.member = ((JsonObject) ClientInstance.getInstance().getJsonBuilder().fromJson(memoryMember)).toBean(MemberValueObject.class);
		}
		
		// 初始化收货地址
		String memoryAddress = SettingInfo.getInstance().getString("order_address", "");
		if (memoryAddress != null && memoryAddress.trim().length() != 0) {
			instance.address = ((JsonObject) ClientInstance.getInstance().getJsonBuilder().fromJson(memoryAddress)).toBean(MemberAddressValueObject.class);
		}
		
		// 初始化作物
		String memoryCorp = SettingInfo.getInstance().getString("order_crop", "");
		if (memoryCorp != null && memoryCorp.trim().length() != 0) {
			instance.crop = ((JsonObject) ClientInstance.getInstance().getJsonBuilder().fromJson(memoryCorp)).toBean(MemberCropValueObject.class);
		}
		
		// 初始化支付方式
		String payInfoString = SettingInfo.getInstance().getString("order_payInfo", "");
		if (payInfoString != null && payInfoString.trim().length() != 0) {
			// PayInfoCreator.creator reads the format that setPayInfo writes with
			// PayInfoCreator.toSer.
			instance.payInfo = PayInfoCreator.creator(payInfoString);
		}
		
		// 初始化产品
		String memoryProducts = SettingInfo.getInstance().getString("order_products", "");
		if (memoryProducts != null && memoryProducts.trim().length() != 0) {
			// The stored value is the JSON array of product values that orderProducts2Card writes.
			Collection<OrderCarProduct> productLists = ((JsonArray) ClientInstance.getInstance().getJsonBuilder().fromJson(memoryProducts)).toArray(OrderCarProduct.class);
			for (OrderCarProduct product : productLists) {
				instance.products.put(product.getSkuno(), product);
			}
		}
	}
	
	public static OrderCarInstance getInstance() {
		return instance;
	}
	
	public MemberValueObject getMember() {
		return member;
	}
	
	public String getMemberno() {
		return member != null ? member.getMemberno() : null;
	}
	
	/**
	 * Returns a new list, empty when no member is set, so edits to it do not reach the member.
	 */
	public List<MemberAddressValueObject> getMemberAddresses() {
		List<MemberAddressValueObject> result = new ArrayList<MemberAddressValueObject>();
		if (member != null) {
			result.addAll(member.getMemberAddresses());
		}
		
		return result;
	}
	
	public List<MemberCropValueObject> getMemberCrops() {
		List<MemberCropValueObject> result = new ArrayList<MemberCropValueObject>();
		if (member != null) {
			result.addAll(member.getMemberCrops());
		}
		
		return result;
	}
	
	public MemberAddressValueObject getAddress() {
		return address;
	}
	
	public Integer getAddressTuid() {
		return address != null ? address.getTuid() : null;
	}
	
	public MemberCropValueObject getCrop() {
		return crop;
	}
	
	public Integer getCropTuid() {
		return crop != null ? crop.getTuid().intValue() : null;
	}
	
	public String getAddressShopCode() {
		return address != null ? address.getShopCode() : null;
	}
	
	public PayInfo getPayInfo() {
		return payInfo;
	}

	/**
	 * Keeps only cards with status 3 and lockCard 0. Each card becomes a map of value (inner
	 * number), display (face number) and checkStatus false. A member must be set before calling
	 * this.
	 */
	public Collection<Map<String, Object>> getValidCards() {
		Collection<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (CardInfoValueObject cardInfo : member.getCardInfos()) {
			if (cardInfo.getStatus() == 3 && cardInfo.getLockCard() == 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("value", cardInfo.getCardInno());
				map.put("display", cardInfo.getCardFaceno());
				map.put("checkStatus", Boolean.FALSE);
				
				result.add(map);
			}
		}
		return result;
	}
	
	public String getPayTypeName() {
		// Looks up the "order_pay_type" table with the pay type as text in column 0 and returns
		// column 1. It returns "" without payInfo, or null if the type is not in the table.
		return payInfo != null ? StaticItemsInfo.getInstance().getItemValue("order_pay_type", String.valueOf(payInfo.getPayType())) : "";
	}
	
	public double getPayAmt() {
		return payInfo != null ? payInfo.getPayAmt() : 0.00;
	}
	
	/**
	 * Pay info is kept: neither the field nor "order_payInfo" is touched, while the member,
	 * address, crop and products are all removed.
	 */
	public void clear() {
		this.member = null;
		SettingInfo.getInstance().remove(applicationContext, "order_member");
		
		this.clearAddressAndOther();
	}
	
	private void clearAddressAndOther() {
		this.address = null;
		SettingInfo.getInstance().remove(applicationContext, "order_address");
		
		this.crop = null;
		SettingInfo.getInstance().remove(applicationContext, "order_crop");
		
		this.products.clear();
		SettingInfo.getInstance().remove(applicationContext, "order_products");
	}
	
	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
		SettingInfo.getInstance().putString(applicationContext, "order_payInfo", PayInfoCreator.toSer(payInfo));
	}
	
	public void setAddress(MemberAddressValueObject address) {
		this.address = address;
		SettingInfo.getInstance().putString(applicationContext, "order_address", ClientInstance.getInstance().getJsonBuilder().toJson(this.address));
	}
	
	public void setCrop(MemberCropValueObject crop) {
		this.crop = crop;
		SettingInfo.getInstance().putString(applicationContext, "order_crop", ClientInstance.getInstance().getJsonBuilder().toJson(this.crop));
	}
	
	/**
	 * isSameMember is true while no member is set, so the first selection keeps any address, crop
	 * and products. Switching to a different memberno clears them before the new member is stored.
	 * The member must be non-null.
	 */
	public void setMember(MemberValueObject member) {
		if (!isSameMember(member.getMemberno())) {
			this.clearAddressAndOther();
		}
		this.member = member;
		SettingInfo.getInstance().putString(applicationContext, "order_member", ClientInstance.getInstance().getJsonBuilder().toJson(this.member));
	}
	
	public boolean existMemberAndAddress() {
		return getMember() != null && getAddress() != null;
	}
	
	/**
	 * Returns true when no member is set. isSameShop below likewise returns true when no address
	 * is set.
	 */
	public boolean isSameMember(String memberno) {
		return member == null || member.getMemberno().equals(memberno);
	}
	
	public boolean isSameShop(String shopCode) {
		return address == null || address.getShopCode().equals(shopCode);
	}
	
	/**
	 * For a SKU already in the cart, the stored product's quantity rises by one and the passed
	 * product is dropped, so adding one SKU twice gives quantity 2.
	 */
	public void addProduct(OrderCarProduct product) {
		if (this.products.containsKey(product.getSkuno())) {
			products.get(product.getSkuno()).addQty();
		} else {
			products.put(product.getSkuno(), product);
		}
		
		this.orderProducts2Card();
	}
	
	public void removeProduct(String skuno) {
		this.products.remove(skuno);
		
		this.orderProducts2Card();
	}
	
	/**
	 * Rewrites the whole product list after every change, so the next initInstance restores the
	 * current cart.
	 */
	private void orderProducts2Card() {
		SettingInfo.getInstance().putString(applicationContext, "order_products", ClientInstance.getInstance().getJsonBuilder().toJson(this.products.values()));
	}

	/**
	 * Returns the map's live values view; removing through it changes the cart but not the stored
	 * copy.
	 */
	public Collection<OrderCarProduct> getProducts() {
		return products.values();
	}

	/**
	 * The SKU must already be in the cart. OrderCarProduct's rules apply here and in the next two
	 * methods: quantity never drops below 1, and non-positive values are ignored.
	 */
	public void subProductQty(String skuno) {
		products.get(skuno).subQty();
		this.orderProducts2Card();
	}

	public void addProductQty(String skuno) {
		products.get(skuno).addQty();
		this.orderProducts2Card();
	}
	
	public void setProductQty(String skuno, int qty) {
		products.get(skuno).setQty(qty);
		this.orderProducts2Card();
	}
	
	/**
	 * Starts at 0.0, so an empty cart totals 0.0. For example, products with amounts 2.5 and 3.0
	 * give 5.5.
	 */
	public double getTotalAmt() {
		double result = 0.00;
		for (OrderCarProduct carProduct : products.values()) {
			result = MathUtil.add(result, carProduct.getAmt());
		}
		return result;
	}
}
