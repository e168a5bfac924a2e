/*
 * Base class for camera scanning screens: subclasses supply the layout, the title and an optional
 * right header button, and they receive the decoded text. The camera opens only once the activity
 * is resumed and the preview surface exists, in whichever order those come. Preview frames go one
 * at a time to a background decode thread. The first frame zxing decodes sets decoded, and its
 * text goes to the main thread, which closes the camera and calls setZxingStrForResult; after that
 * this instance never reopens the camera.
 */
package com.privito.acerp4fengxinBusiness.activity.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;

import java.util.List;

/**
 * 功能描述：扫码页面基类。相机预览的每一帧(NV21)在解码线程中用zxing解码，
 * 解出结果后关闭相机并交给子类的setZxingStrForResult。
 */
public abstract class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * hasSurface and resumed together gate openCamera: onResume and surfaceCreated each open the
	 * camera only if the other condition already holds.
	 */
	private boolean hasSurface = false;
	private boolean resumed = false;
	private int previewWidth, previewHeight;
	/**
	 * 正在解码时跳过新的预览帧；取得结果后不再解码
	 */
	private volatile boolean decoding = false;
	private volatile boolean decoded = false;
	private HandlerThread decodeThread;
	/**
	 * Posts decode work to the decodeThread looper; the reader is used only there and is reset
	 * after each frame.
	 */
	private Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	protected abstract String getHeaderTitle();

	protected abstract String getRightButtonText();

	protected abstract boolean isNeedRightButton();

	protected abstract View.OnClickListener getRightButtonClick();

	protected abstract int getLayoutInflate();

	/**
	 * 扫码结果
	 */
	protected abstract void setZxingStrForResult(String result);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflate());
		((TextView) findViewById(R.id.headerbar_title)).setText(getHeaderTitle());
		TextView rightButton = (TextView) findViewById(R.id.headerbar_title_right);
		if (isNeedRightButton()) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(getRightButtonText());
			rightButton.setOnClickListener(getRightButtonClick());
		} else {
			rightButton.setVisibility(View.GONE);
		}
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// quit discards any frame still queued on the decode thread.
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (resumed) {
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		closeCamera();
	}

	private void openCamera() {
		// Returns early when the camera is already open or a result has been decoded, so coming
		// back to this screen after a result shows no preview.
		if (camera != null || decoded) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("No back camera");
			}
			// Rotates only the on-screen preview; frames handed to the callback keep the sensor's
			// orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read after any focus change; decode needs each frame's width and height.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.setPreviewDisplay(surfaceHolder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
		} catch (Exception e) {
			// Any failure, including no back camera, releases whatever was opened, shows a toast
			// and finishes the screen.
			closeCamera();
			ToastRequestErrorInfoService.showErrorMessage(this, "无法打开相机");
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first, so no frame arrives for a camera that is being
			// released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(final byte[] data, Camera cam) {
			// Frames that arrive while one is being decoded, or after a result, are dropped rather
			// than queued.
			if (decoding || decoded) {
				return;
			}
			decoding = true;
			// The size is copied now, so the posted task uses the values that belong to this
			// frame.
			final int width = previewWidth;
			final int height = previewHeight;
			decodeHandler.post(new Runnable() {
				@Override
				public void run() {
					decode(data, width, height);
				}
			});
		}
	};

	/**
	 * 在解码线程中解码一帧，结果交给主线程
	 */
	private void decode(byte[] data, int width, int height) {
		try {
			// Uses the whole frame, reading its first width*height bytes as luminance (the Y plane
			// of NV21), without horizontal mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// Set on the decode thread before the result is posted, so frames already in flight
			// are ignored.
			decoded = true;
			Message message = Message.obtain(resultHandler);
			message.obj = result.getText();
			resultHandler.sendMessage(message);
		} catch (ReaderException e) {
			// 本帧未找到条码，继续下一帧
		} finally {
			reader.reset();
			decoding = false;
		}
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeCamera();
			setZxingStrForResult((String) msg.obj);
		}
	};
}
