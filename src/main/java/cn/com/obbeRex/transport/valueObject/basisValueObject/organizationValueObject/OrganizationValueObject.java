/*
 * Read-only carrier of the code and name shared by organization subtypes; nothing in this class
 * assigns either field, so a newly built instance returns null from both getters.
 */
package cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.AbstractBasisValueObject;

import java.io.Serializable;

/**
 * 组织（门店、公司、配送中心）的共同信息
 */
public class OrganizationValueObject extends AbstractBasisValueObject implements Serializable {

	private String code;	// 组织编码
	private String name;	// 组织名称

	public String getCode() { return code; }
	public String getName() { return name; }
}
