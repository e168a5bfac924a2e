/*
 * Sets MyLogUtil's file threshold from the app's debuggable flag. Debuggable builds write DEBUG
 * and above to the file; other builds write only ERROR.
 */
package com.privito.acerp4fengxinBusiness.util.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 配置日志系统: 调试版本把调试信息也写入日志文件, 正式版本只写错误信息
 * (日志目录由MyLogUtil.init设置)
 */
public class ConfigureLog4J {

	public static void configure(Context context) {
		boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		MyLogUtil.setFileLevel(debuggable ? Log.DEBUG : Log.ERROR);
	}
}
