/*
 * Installs itself as the process-wide handler for uncaught exceptions. When one arrives, it builds
 * a text report of time, app version, device, Android release, thread and stack trace. The report
 * is written to a timestamped file in the logs directory, then sent to the server with the
 * logged-in user's code. After a fixed pause, the exception goes to whichever default handler was
 * installed before init. The save and send steps each catch their own failures, so one failing
 * does not stop the next step or the hand-off.
 */
package com.privito.acerp4fengxinBusiness;

import android.content.Context;
import android.os.Build;

import com.privito.acerp4fengxinBusiness.callback.MyResultCallback;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.util.StaticUtil;
import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;
import com.privito.acerp4fengxinBusiness.util.storage.MyStorageType;
import com.privito.acerp4fengxinBusiness.util.storage.MyStorageUtil;
import com.privito.acerpRequest4Android.client.ClientInstance;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 错误捕获: 未捕获的异常写入日志目录下的文件并发送到服务器, 然后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * 等待发送错误日志的时间(毫秒)
	 */
	private static final long SEND_WAIT_TIME = 2000;

	/**
	 * Created eagerly as the only instance. Nothing is caught until init installs it.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Context context;
	/**
	 * 原来的默认处理器
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化, 设置为默认的未捕获异常处理器
	 */
	public void init(Context context) {
		// The previous default is saved before this one replaces it, so uncaughtException can
		// chain to it. Calling init a second time would save this same instance as the previous
		// handler.
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The version is read once and used in both the report text and the server call.
		String version = StaticUtil.version(context);
		String exLog = crashInfo(thread, ex, version);
		MyLogUtil.e("CrashHandler", "uncaught exception", ex);
		try {
			// The name is crash-yyyyMMddHHmmss.log in local time, so a second crash within the
			// same second overwrites the same file, since FileWriter truncates.
			File file = new File(MyStorageUtil.getDirectoryByDirType(MyStorageType.TYPE_LOGS),
					"crash-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".log");
			FileWriter writer = new FileWriter(file);
			writer.write(exLog);
			writer.close();
		} catch (Exception e) {
			MyLogUtil.e("CrashHandler", "save crash log error", e);
		}
		try {
			LogonUserInfo logonUserInfo = LogonUserInfo.getInstance();
			// Uses an empty user code when getInstance returns null or nobody is logged in, so the
			// report is still sent.
			String inPsn = logonUserInfo != null && logonUserInfo.isLogin() ? logonUserInfo.getUserInfo().getUserCode() : "";
			// Sends the same report string that was written to the file. The result goes to
			// MyResultCallback, not back to this method.
			ClientInstance.getInstance().saveExceptionLog(StaticUtil.SOFTWARE_TYPE, version, inPsn, exLog, new MyResultCallback());
			// 发送是异步的, 等待发送后再交给原来的处理器(它会结束进程)
			Thread.sleep(SEND_WAIT_TIME);
		} catch (Exception e) {
			MyLogUtil.e("CrashHandler", "send crash log error", e);
		}
		// Chains only when init found an earlier default handler, and passes the original thread
		// and exception on unchanged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 错误信息: 时间、版本、设备信息及异常堆栈
	 */
	private String crashInfo(Thread thread, Throwable ex, String version) {
		// The PrintWriter wraps a StringWriter, so the header lines and printStackTrace, including
		// any cause chain, all go into one in-memory string.
		StringWriter info = new StringWriter();
		PrintWriter writer = new PrintWriter(info);
		writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		writer.println("software: " + StaticUtil.SOFTWARE_TYPE + " " + version);
		writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")");
		writer.println("android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
		writer.println("thread: " + thread.getName());
		ex.printStackTrace(writer);
		// Closing flushes the PrintWriter into the StringWriter before its text is read.
		writer.close();
		return info.toString();
	}
}
