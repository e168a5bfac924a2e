/*
 * Result of a calculation for one promotion document: the discount amount, the gifts that may be
 * chosen, and the gift groups that limit how many sets can be taken. Both collections start as
 * empty ArrayLists and are returned live, so callers fill or read them in place rather than
 * replacing them.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.DiscountMotionValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 促销计算结果（每个促销单一个）
 */
public class DiscountMotionCalResponseValueObject implements Serializable {

	private DiscountMotionValueObject dm;	// 促销单
	private Double disAmt;	// 优惠金额
	private Collection<DiscountMotionCalResponseGiftValueObject> gifts = new ArrayList<DiscountMotionCalResponseGiftValueObject>();	// 可选赠品
	private Collection<DiscountMotionCalResponseGiftGroupValueObject> giftGroups = new ArrayList<DiscountMotionCalResponseGiftGroupValueObject>();	// 赠品组

	public DiscountMotionValueObject getDm() { return dm; }
	public Double getDisAmt() { return disAmt; }
	public Collection<DiscountMotionCalResponseGiftValueObject> getGifts() { return gifts; }
	public Collection<DiscountMotionCalResponseGiftGroupValueObject> getGiftGroups() { return giftGroups; }
}
