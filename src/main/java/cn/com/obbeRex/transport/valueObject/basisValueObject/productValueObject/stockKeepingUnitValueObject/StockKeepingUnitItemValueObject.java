package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject;

import java.io.Serializable;

/**
 * SKU规格子项
 */
public class StockKeepingUnitItemValueObject implements Serializable {
}
