/*
 * Names the subfolders under the storage root; MyStorageUtil creates one folder for each constant.
 */
package com.privito.acerp4fengxinBusiness.util.storage;

/**
 * 存储目录类型(值为根目录下的文件夹名)
 */
public enum MyStorageType {
	/**
	 * 日志
	 */
	TYPE_LOGS("logs"),
	/**
	 * 拍照的图片
	 */
	TYPE_PHOTOS("photos");

	private final String folder;

	private MyStorageType(String folder) {
		this.folder = folder;
	}

	public String getFolder() {
		return folder;
	}
}
