/*
 * Computes BitmapFactory downsampling factors from options that were decoded for bounds only.
 * calWindowPixels separately caches the screen size in static fields, once it has been called with
 * an Activity.
 */
package com.privito.acerp4fengxinBusiness.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 图片采样比例计算(按屏幕尺寸压缩图片)
 */
public class SampleSizeUtil {
	/**
	 * 屏幕高度(像素)
	 */
	public static int windowHeight;
	/**
	 * 屏幕宽度(像素)
	 */
	public static int windowWidth;

	/**
	 * 计算屏幕尺寸
	 */
	public static void calWindowPixels(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		windowHeight = metrics.heightPixels;
		windowWidth = metrics.widthPixels;
	}

	/**
	 * 计算采样比例(2的幂), 使图片最短边不小于minSideLength且像素数不超过maxNumOfPixels; 参数不大于0时不限制
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Factors up to 8 round up to the next power of two, so 5 becomes 8. Larger ones round up
		// to a multiple of 8, so 13 becomes 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// This is the smallest factor that keeps width*height/factor² within maxNumOfPixels. For
		// 4000x3000 with 1,000,000 pixels, sqrt(12) ≈ 3.46 rounds up to 4.
		int lowerBound = (maxNumOfPixels <= 0) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// This is the largest factor that keeps both sides at least minSideLength; without that
		// limit, 128 stands in as the upper bound.
		int upperBound = (minSideLength <= 0) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel cap wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if (maxNumOfPixels <= 0 && minSideLength <= 0) {
			return 1;
		}
		// With only a pixel cap, the lower bound is returned; otherwise the side-length bound is
		// returned.
		return minSideLength <= 0 ? lowerBound : upperBound;
	}
}
