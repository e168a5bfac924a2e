/*
 * Promotion document reduced to its number, which can be read but not assigned in this class.
 */
package cn.com.obbeRex.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject;

import java.io.Serializable;

/**
 * 促销单
 */
public class DiscountMotionValueObject implements Serializable {

	private String docode;	// 单号

	public String getDocode() { return docode; }
}
