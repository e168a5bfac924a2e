/*
 * Holds a system user's identity, contact details, permission flags and the organization the user
 * is logged into. The flags are Integer codes where 1 means yes and 0 means no, so a null flag is
 * neither, and callers must decide how to treat it. Contact fields can only be set here, while
 * code, name, flags and organization can be set and read back.
 */
package cn.com.obbeRex.transport.valueObject.systemValueObject.basisSystemValueObject.userValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.OrganizationValueObject;

import java.io.Serializable;

/**
 * 系统用户
 */
public class SystemUserValueObject extends LogInfoValueObject implements Serializable {

	private String userCode;	// 用户编码
	private String userName;	// 用户名称
	private Integer sex;	// 性别
	private String email;	// 邮箱
	private String mobile;	// 手机
	private String telephone;	// 电话
	private Integer system;	// 系统用户：1是,0否
	private Integer displayPurPrice;	// 展示采购价：1是,0否
	private Integer displaySalPrice;	// 展示销售价：1是,0否
	private Integer valid;	// 正常用户：1是,0否
	/**
	 * Typed as the OrganizationValueObject base, so it can hold a shop, company or distribution
	 * centre instance; reading subtype data needs an instanceof check.
	 */
	private OrganizationValueObject logonOrganization;	// 登入的组织

	public String getUserCode() { return userCode; }
	public void setUserCode(String userCode) { this.userCode = userCode; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public void setSex(Integer sex) { this.sex = sex; }
	public void setEmail(String email) { this.email = email; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public Integer getSystem() { return system; }
	public void setSystem(Integer system) { this.system = system; }
	public Integer getDisplayPurPrice() { return displayPurPrice; }
	public void setDisplayPurPrice(Integer displayPurPrice) { this.displayPurPrice = displayPurPrice; }
	public Integer getDisplaySalPrice() { return displaySalPrice; }
	public void setDisplaySalPrice(Integer displaySalPrice) { this.displaySalPrice = displaySalPrice; }
	public Integer getValid() { return valid; }
	public void setValid(Integer valid) { this.valid = valid; }
	public OrganizationValueObject getLogonOrganization() { return logonOrganization; }
	public void setLogonOrganization(OrganizationValueObject logonOrganization) { this.logonOrganization = logonOrganization; }
}
