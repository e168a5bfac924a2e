/*
 * Holds app-wide constants, namely a software type name, a folder path built from it with the
 * platform separator, and sort-order words, and reads the installed app's version name.
 */
package com.privito.acerp4fengxinBusiness.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;

import java.io.File;

/**
 * 静态工具类
 */
public class StaticUtil {

	/**
	 * 当前系统软件名称
	 */
	public static final String SOFTWARE_TYPE = "acerp4fengxin-Android-business";
	
	/**
	 * 当前系统在Sinnye文件夹下的分区
	 */
	public static final String PRIVITO_FOLDER = "privito" + File.separator + SOFTWARE_TYPE;
	
	/**
	 * 升序排序
	 */
	public static final String ORDER_ASC = "asc";

	/**
	 * 降序排序
	 */
	public static final String ORDER_DESC = "desc";
	
	/**
	 * 得到当前应用的版本号
	 * @param context
	 * @return
	 */
	public static String version(Context context) {
		// Returned unchanged if the package lookup fails, so that path yields an empty string.
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Flags 0 requests only the basic package info, which includes versionName.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The exception is logged and not rethrown.
			MyLogUtil.e("FaultError", e.getMessage(), e);
		}
		return version;
	}
}
