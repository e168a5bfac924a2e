/*
 * Clips all MyImageView drawing, including the download percentage, to a circle centred in the
 * view with a radius of half the shorter side.
 */
package com.privito.acerp4fengxinBusiness.widget.imageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形显示的图片控件(如会员头像)
 */
public class MyRadiusImageView extends MyImageView {

	private Path clipPath = new Path();

	public MyRadiusImageView(Context context) {
		super(context);
	}

	public MyRadiusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore confine the clip to this draw pass, so it does not leak into later
		// drawing on the same canvas.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
