package com.privito.acerp4fengxinBusiness.widget.imageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;

import java.io.File;
import java.io.InputStream;

/**
 * 图片控件
 * "remoteImage://<服务器路径>" 的图片先查本地缓存，没有时经 MyLoadRemoteImageInstance 下载后显示(下载中显示进度)；
 * 其它 file/content 地址直接按屏幕大小采样显示
 */
public class MyImageView extends ImageView {

	public static final String REMOTE_IMAGE = "remoteImage://";

	/** 布局中设置的图片，加载远程图片时先显示它 */
	private Drawable defaultDrawable;
	/** 正在加载的远程地址，null表示没有加载 */
	private String loadingAddr;
	/**
	 * The last reported download percentage; it is drawn only while loadingAddr is set and the
	 * value is above 0.
	 */
	private int progress;
	private Paint paint;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout's src is kept as the placeholder for loading and failures; the one-argument
		// constructor leaves it null.
		defaultDrawable = getDrawable();
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultDrawable = getDrawable();
	}

	@Override
	public void setImageURI(Uri uri) {
		// Clearing loadingAddr first drops interest in any download still running before the new
		// source is handled.
		loadingAddr = null;
		if (uri == null) {
			super.setImageURI(null);
		} else if (uri.toString().startsWith(REMOTE_IMAGE)) {
			loadRemoteImage(uri.toString().substring(REMOTE_IMAGE.length()));
		} else {
			showLocalImage(uri);
		}
	}

	@Override
	public void setImageResource(int resId) {
		loadingAddr = null;
		super.setImageResource(resId);
	}

	/**
	 * 暂停加载：之后到达的下载结果不再显示
	 */
	public void doPause() {
		loadingAddr = null;
		invalidate();
	}

	private String getImageDir() {
		// Cached downloads live under cacheDir/remoteImage.
		return new File(getContext().getCacheDir(), "remoteImage").getAbsolutePath();
	}

	private void loadRemoteImage(final String imageAddr) {
		// The server path is used as a relative path under the cache folder, so the same address
		// always maps to the same local file, subfolders included.
		File imageFile = new File(getImageDir(), imageAddr);
		if (imageFile.isFile()) {
			showLocalImage(Uri.fromFile(imageFile));
			return;
		}
		setImageDrawable(defaultDrawable);
		loadingAddr = imageAddr;
		progress = 0;
		// The first handler gets progress updates and the second gets the finished file's
		// "localPath". Both run on the thread that created them.
		MyLoadRemoteImageInstance.getInstance().loadImage(getImageDir(), imageAddr, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages for an address no longer being loaded are dropped, so a recycled cell
				// does not show a stale image.
				if (imageAddr.equals(loadingAddr)) {
					progress = msg.getData().getInt("progress");
					invalidate();
				}
			}
		}, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (imageAddr.equals(loadingAddr)) {
					loadingAddr = null;
					showLocalImage(Uri.fromFile(new File(msg.getData().getString("localPath"))));
				}
			}
		});
	}

	/**
	 * 按屏幕大小采样解码本地图片
	 */
	private void showLocalImage(Uri uri) {
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int maxSize = Math.max(dm.widthPixels, dm.heightPixels);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The first pass only fills outWidth and outHeight, without allocating pixels.
			decode(uri, options);
			options.inSampleSize = 1;
			// Example: a 4000 px long side on a screen whose longer side is 1920 px goes 1 → 2
			// (2000, still over) → 4 (1000), so the factor stops at 4.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(uri, options);
			// A null bitmap means the data could not be decoded, so the placeholder is shown.
			if (bitmap != null) {
				setImageBitmap(bitmap);
			} else {
				setImageDrawable(defaultDrawable);
			}
		} catch (Exception e) {
			MyLogUtil.e("showImageError", e.getMessage());
			setImageDrawable(defaultDrawable);
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
		if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
			return BitmapFactory.decodeFile(uri.getPath(), options);
		}
		InputStream in = getContext().getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 下载中显示进度
		if (loadingAddr != null && progress > 0) {
			// The Paint is created on the first progress draw, with 14 scaled by screen density as
			// the text size.
			if (paint == null) {
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.GRAY);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(14 * getResources().getDisplayMetrics().density);
			}
			// The y value of drawText is the text baseline, so the percentage sits slightly above
			// the exact centre.
			canvas.drawText(progress + "%", getWidth() / 2, getHeight() / 2, paint);
		}
	}
}
