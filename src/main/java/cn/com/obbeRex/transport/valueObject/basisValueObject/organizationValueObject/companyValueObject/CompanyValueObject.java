package cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.companyValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.OrganizationValueObject;

import java.io.Serializable;

/**
 * 公司
 */
public class CompanyValueObject extends OrganizationValueObject implements Serializable {
}
