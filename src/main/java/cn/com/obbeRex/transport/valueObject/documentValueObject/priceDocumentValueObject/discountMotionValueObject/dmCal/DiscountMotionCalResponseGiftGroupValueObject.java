/*
 * Tracks how many sets of one promotion gift group can still be claimed, as a fixed maximum
 * against a used count that callers adjust with no bounds enforced.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.DiscountMotionGiftGroupValueObject;

import java.io.Serializable;

/**
 * 促销计算结果赠品组
 */
public class DiscountMotionCalResponseGiftGroupValueObject implements Serializable {

	private DiscountMotionGiftGroupValueObject giftGroup;	// 赠品组
	private Double maxSuiteQty;	// 最多可领组数
	/**
	 * Starts at zero, so the remaining count equals the maximum until addUsedSuiteQty runs.
	 */
	private Double usedSuiteQty = new Double(0);	// 已领组数

	public DiscountMotionGiftGroupValueObject getGiftGroup() { return giftGroup; }
	public Double getMaxSuiteQty() { return maxSuiteQty; }

	/**
	 * 剩余可领组数 = 最多可领组数 - 已领组数
	 */
	public Double getRemainingSuiteQty() {
		// Example: a maximum of 3 with 1 used gives 2; a null maximum throws NullPointerException
		// when unboxed.
		return new Double(maxSuiteQty.doubleValue() - usedSuiteQty.doubleValue());
	}

	/**
	 * 已领组数增加qty（减少时为负数）
	 */
	public void addUsedSuiteQty(double qty) {
		usedSuiteQty = new Double(usedSuiteQty.doubleValue() + qty);
	}
}
