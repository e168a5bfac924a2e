/*
 * Holds the logged-in user as one static instance and mirrors it as JSON under a single key in
 * SettingInfo. initInstance creates the instance once and, on every call, rebuilds userInfo from
 * that stored JSON. SettingInfo must therefore already be filled from preferences before
 * initInstance runs. setUserInfo writes the user to memory and to storage, and clear removes both.
 * The is* checks read only the in-memory copy.
 */
package com.privito.acerp4fengxinBusiness.model;

import android.content.Context;

import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.companyValueObject.CompanyValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.distributionValueObject.DistributionValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.organizationValueObject.shopValueObject.ShopValueObject;
import cn.com.obbeRex.transport.valueObject.systemValueObject.basisSystemValueObject.userValueObject.SystemUserValueObject;

import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.Serializable;

/**
 * 登入用户信息
 */
@SuppressWarnings("serial")
public class LogonUserInfo implements Serializable {
	/** 登入用户信息在信息存储对象中的Key*/
	private static final String LOGON_USER_INFO_SETTING = "logonUserInfo";
	/** 实例对象 */
	private static LogonUserInfo instance;
	/** 上下文信息 */
	private Context applicationContext;
	/** 用户详细信息 */
	private SystemUserValueObject userInfo;

	/**
	 * 构造函数
	 */
	private LogonUserInfo(Context applicationContext){
		this.applicationContext = applicationContext;
	}
	
	/**
	 * 初始化用户信息
	 * @param applicationContext 应用上下文
	 */
	public static void initInstance(Context applicationContext){
		// Only the first call creates the instance, so later calls keep the first context but
		// still reload the user below.
		if(LogonUserInfo.instance==null){
			LogonUserInfo.instance = new LogonUserInfo(applicationContext);
		}
		String memoryLogonInfo = SettingInfo.getInstance().getString(LOGON_USER_INFO_SETTING, "");
		// An empty or whitespace-only stored value leaves userInfo untouched, so on a fresh
		// install it stays null and isLogin returns false.
		if(memoryLogonInfo!=null&&memoryLogonInfo.trim().length()!=0){
			JsonObject jo = (JsonObject)ClientInstance.getInstance().getJsonBuilder().fromJson(memoryLogonInfo);
			JsonObject orgObj = jo.getJsonObject("logonOrganization");
			// The organization is converted separately below so it gets a concrete value type
			// chosen by its code.
			LogonUserInfo.instance.userInfo = jo.toBean(SystemUserValueObject.class);
			if(orgObj!=null&&orgObj.has("code")){
				String orgCode = orgObj.getString("code");
				if(orgCode!=null&&orgCode.trim().length()!=0){
					// The prefix must be at index 0. "sp" gives a ShopValueObject, "co" a
					// CompanyValueObject and "dc" a DistributionValueObject. Any other code keeps
					// whatever toBean set.
					if (orgCode.indexOf("sp")==0) {
						LogonUserInfo.instance.userInfo.setLogonOrganization(orgObj.toBean(ShopValueObject.class));
					} else if(orgCode.indexOf("co")==0){
						LogonUserInfo.instance.userInfo.setLogonOrganization(orgObj.toBean(CompanyValueObject.class));
					} else if(orgCode.indexOf("dc")==0){
						LogonUserInfo.instance.userInfo.setLogonOrganization(orgObj.toBean(DistributionValueObject.class));
					}
				}
			}
		}
	}
	
	/**
	 * 获取实例对象
	 */
	public static LogonUserInfo getInstance(){
		// Returns null until initInstance has run.
		return instance;
	}
	
	/**
	 * 清空用户对象信息
	 */
	public void clear(){
		this.userInfo = null;
		// SettingInfo.remove drops the key from its cache only when the preferences commit
		// succeeds, but userInfo is already null either way.
		SettingInfo.getInstance().remove(this.applicationContext, LOGON_USER_INFO_SETTING);
	}

	//===============================================getter and setter
	/**
	 * 获取用户详细信息
	 */
	public SystemUserValueObject getUserInfo() {
		return userInfo;
	}

	/**
	 * 设置用户详细信息
	 * @param userInfo 用户详细信息
	 */
	public void setUserInfo(SystemUserValueObject userInfo) {
		// Memory is updated before persisting, so it holds the new user even if the commit fails.
		this.userInfo = userInfo;
		
		SettingInfo.getInstance().putString(
			this.applicationContext,
			LOGON_USER_INFO_SETTING,
			ClientInstance.getInstance().getJsonBuilder().toJson(this.userInfo)
		);
	}
	
	
	//===============================================util methods
	/**
	 * 是否已登入状态
	 */
	public boolean isLogin(){
		return userInfo!=null;
	}
	
	/**
	 * 系统用户
	 */
	public boolean isSystem(){
		// Only the value 1 counts as true in this and the following flag checks. isLogin guards
		// each one against a null userInfo.
		return isLogin()&&userInfo.getSystem()==1;
	}
	
	/**
	 * 正常用户
	 */
	public boolean isValid(){
		return isLogin()&&userInfo.getValid()==1;
	}

	/**
	 * 展示采购价
	 * @return boolean
	 */
	public boolean isDisplayPurPrice() {
		return isLogin() && userInfo.getDisplayPurPrice() == 1;
	}

	/**
	 * 展示销售价
	 * @return boolean
	 */
	public boolean isDisplaySalPrice() {
		return isLogin() && userInfo.getDisplaySalPrice() == 1;
	}

}
