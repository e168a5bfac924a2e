/*
 * Every d or e call goes to logcat at once and then to write. write appends a timestamped line,
 * plus any stack trace, to that day's file under logsDir. Nothing reaches disk until init sets a
 * directory, and lines below fileLevel are skipped; ConfigureLog4J raises that level for
 * non-debuggable builds.
 */
package com.privito.acerp4fengxinBusiness.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具: 输出到android.util.Log, 同时追加到日志目录下的日志文件(每天一个文件)
 */
public class MyLogUtil {
	/**
	 * 日志目录(init之前不写文件)
	 */
	private static String logsDir;
	/**
	 * 写入文件的最低级别, 由ConfigureLog4J设置
	 */
	private static int fileLevel = Log.DEBUG;

	/**
	 * 初始化日志目录
	 */
	public static void init(String logsDir) {
		MyLogUtil.logsDir = logsDir;
		if (logsDir != null) {
			new File(logsDir).mkdirs();
		}
	}

	/**
	 * 设置写入文件的最低级别(android.util.Log的级别)
	 */
	public static void setFileLevel(int level) {
		fileLevel = level;
	}

	/**
	 * 取得当天的日志文件
	 */
	private static File getLogFile() {
		// There is one file per calendar day, named yyyy-MM-dd.log; null when init has not set a
		// directory.
		return logsDir == null ? null : new File(logsDir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		write("D", Log.DEBUG, tag, msg, null);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		write("E", Log.ERROR, tag, msg, null);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
		write("E", Log.ERROR, tag, msg, tr);
	}

	/**
	 * Synchronized so that lines from different threads do not interleave in the shared daily
	 * file.
	 */
	private static synchronized void write(String levelName, int level, String tag, String msg, Throwable tr) {
		File file = getLogFile();
		// The logcat output has already happened by now, so this check only gates the file.
		if (file == null || level < fileLevel) {
			return;
		}
		PrintWriter writer = null;
		try {
			// The file is opened in append mode and closed after each line, so no handle stays
			// open between calls.
			writer = new PrintWriter(new FileWriter(file, true));
			writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + levelName + "/" + tag + ": " + msg);
			if (tr != null) {
				tr.printStackTrace(writer);
			}
		} catch (IOException e) {
			// A write failure is reported only to logcat and never reaches the caller.
			Log.e("MyLogUtil", "write log file error", e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
