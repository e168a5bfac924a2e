package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.brandValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.AbstractBasisValueObject;

import java.io.Serializable;

/**
 * 品牌
 */
public class BrandValueObject extends AbstractBasisValueObject implements Serializable {
}
