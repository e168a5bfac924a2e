package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.categoryValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.AbstractBasisValueObject;

import java.io.Serializable;

/**
 * 商品分类
 */
public class CategoryValueObject extends AbstractBasisValueObject implements Serializable {
}
