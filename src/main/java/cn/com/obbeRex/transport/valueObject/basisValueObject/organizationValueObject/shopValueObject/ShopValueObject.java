package cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.shopValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.OrganizationValueObject;

import java.io.Serializable;

/**
 * 门店
 */
public class ShopValueObject extends OrganizationValueObject implements Serializable {
}
