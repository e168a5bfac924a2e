package cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.distributionValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.OrganizationValueObject;

import java.io.Serializable;

/**
 * 配送中心
 */
public class DistributionValueObject extends OrganizationValueObject implements Serializable {
}
