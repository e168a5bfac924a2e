/*
 * Runs image picking for an Activity. chooseImage or photoImage opens the gallery or the camera.
 * The Activity's onActivityResult must forward to returnImage, which passes the resulting Uri as a
 * string extra to SubmitPhotoActivity under SUBMIT_IMAGE. For a PHOTO_IMAGE result to be handled,
 * photoImage must have run first, because the camera output is remembered in the static
 * captureFile that all callers share.
 */
package com.privito.acerp4fengxinBusiness.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.privito.acerp4fengxinBusiness.activity.photoShow.SubmitPhotoActivity;
import com.privito.acerp4fengxinBusiness.util.storage.MyStorageType;
import com.privito.acerp4fengxinBusiness.util.storage.MyStorageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片选取: 相册选取或拍照, 然后转到上传图片(SubmitPhotoActivity)
 * 上传成功后调用的Activity以请求码SUBMIT_IMAGE(100)收到结果, extra "saveImageAddr"为服务器上的图片地址
 */
public class ImageUtil {
	/**
	 * 上传图片的请求码
	 */
	public static final int SUBMIT_IMAGE = 100;
	/**
	 * 相册选取的请求码
	 */
	public static final int CHOOSE_IMAGE = 101;
	/**
	 * 拍照的请求码
	 */
	public static final int PHOTO_IMAGE = 102;

	/**
	 * 拍照保存的文件
	 */
	private static File captureFile;

	/**
	 * 相册选取
	 */
	public static void chooseImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, CHOOSE_IMAGE);
	}

	/**
	 * 拍照
	 */
	public static void photoImage(Activity activity) {
		// The file goes in the photos folder and is named IMG_ plus the moment of the call as
		// yyyyMMddHHmmss.
		captureFile = new File(MyStorageUtil.getDirectoryByDirType(MyStorageType.TYPE_PHOTOS),
				"IMG_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full picture to this file rather than returning it in the result
		// Intent, so returnImage reads captureFile, not data, for PHOTO_IMAGE.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
		activity.startActivityForResult(intent, PHOTO_IMAGE);
	}

	/**
	 * 在onActivityResult中调用: 相册选取或拍照成功时转到上传图片
	 */
	public static void returnImage(Activity activity, int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick or capture stops here, and the upload screen is not opened.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri image = null;
		// Only a gallery result reads the Uri from data. Any other request code, including
		// SUBMIT_IMAGE itself, leaves image null, so nothing is started.
		if (requestCode == CHOOSE_IMAGE && data != null) {
			image = data.getData();
		} else if (requestCode == PHOTO_IMAGE && captureFile != null) {
			image = Uri.fromFile(captureFile);
		}
		if (image != null) {
			Intent intent = new Intent(activity, SubmitPhotoActivity.class);
			intent.putExtra("submitImage", image.toString());
			activity.startActivityForResult(intent, SUBMIT_IMAGE);
		}
	}
}
