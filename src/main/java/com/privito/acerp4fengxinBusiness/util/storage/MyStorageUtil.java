/*
 * Keeps the storage root chosen by init and resolves per-type subfolders beneath it, so init must
 * run before getDirectoryByDirType.
 */
package com.privito.acerp4fengxinBusiness.util.storage;

import android.content.Context;

import java.io.File;

/**
 * 存储系统: 根目录(一般为外部存储下的软件目录)及其下各类型的文件夹
 */
public class MyStorageUtil {
	/**
	 * 根目录
	 */
	private static File rootDir;

	/**
	 * 初始化存储系统, 创建根目录及各类型的文件夹; 根目录无法创建时(如外部存储不可用)使用应用的私有目录
	 */
	public static void init(Context context, String rootPath) {
		rootDir = new File(rootPath);
		// Falls back to the app's internal files directory only when the path is absent and cannot
		// be created.
		if (!rootDir.exists() && !rootDir.mkdirs()) {
			rootDir = context.getFilesDir();
		}
		for (MyStorageType type : MyStorageType.values()) {
			new File(rootDir, type.getFolder()).mkdirs();
		}
	}

	/**
	 * 取得某类型的文件夹路径
	 */
	public static String getDirectoryByDirType(MyStorageType type) {
		File dir = new File(rootDir, type.getFolder());
		// mkdirs runs on every lookup, so a folder deleted after init is created again.
		dir.mkdirs();
		return dir.getPath();
	}
}
