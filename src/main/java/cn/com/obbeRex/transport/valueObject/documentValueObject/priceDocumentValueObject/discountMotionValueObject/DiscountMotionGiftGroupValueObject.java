/*
 * Gift group of a promotion, known only by its number, which has a getter but no setter.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject;

import java.io.Serializable;

/**
 * 促销单赠品组
 */
public class DiscountMotionGiftGroupValueObject implements Serializable {

	private String docode;	// 赠品组编号

	public String getDocode() { return docode; }
}
