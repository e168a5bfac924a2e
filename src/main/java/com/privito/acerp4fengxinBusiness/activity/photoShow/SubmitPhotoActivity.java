/*
 * Uploads one image given by URI and hands the server's address for it back to the caller. The
 * "submitImage" extra is parsed and previewed; pressing save resolves it to a file path, decodes
 * it scaled to the screen and rotated by its EXIF orientation, re-encodes it as JPEG of about 100
 * KB or less, and sends it through RequestUtil. On success the callback forwards the returned
 * "fileUrl" to submitHandler, which sets it as the "saveImageAddr" result with RESULT_OK and
 * closes. A missing file or any exception shows a toast and closes without setting a result.
 */
package com.privito.acerp4fengxinBusiness.activity.photoShow;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.callback.MyLoginResultCallback;
import com.privito.acerp4fengxinBusiness.util.RequestUtil;
import com.privito.acerp4fengxinBusiness.util.SampleSizeUtil;
import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyImageView;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 提交图片
 * 
 */
public class SubmitPhotoActivity extends MyActivity {
	
	private TextView titleView; //图框的标题
	private Button saveButton; //图框的保存键
	private Button cancelButton; //图框的返回键
	private MyImageView imageView; //图片
	private Uri submitImage; //图片地址
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接收
		receiveInfo();
		//绑定组件
		bindComponent();
		//绑定事件及信息
		bindInfoAndListener();
	}
	//接收
	private void receiveInfo() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String imageString = bundle.getString("submitImage");
			// A null or blank string is rejected with a toast; finish only schedules closing, so
			// the rest of onCreate still runs.
			if (imageString != null && imageString.trim().length() != 0) {
				this.submitImage = Uri.parse(imageString);
			} else {
				Toast.makeText(getApplicationContext(), "上传图片错误", Toast.LENGTH_LONG).show();
				this.finish();
			}
		}
	}
	//绑定组件
	private void bindComponent() {
		this.setContentView(R.layout.submit_photo_layout);
		this.titleView = (TextView) findViewById(R.id.headerbar_title);
		this.saveButton = (Button) findViewById(R.id.btn_right);
		this.cancelButton = (Button)findViewById(R.id.btn_left);
		this.imageView = (MyImageView) findViewById(R.id.photoAddr);
	}
	//绑定事件及信息
	private void bindInfoAndListener() {
		this.titleView.setText("上传图片");
		this.imageView.setImageURI(this.submitImage);
		//取消
		this.cancelButton.setBackgroundResource(R.drawable.btn_return);
		this.cancelButton.setVisibility(View.VISIBLE);
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//保存
		this.saveButton.setText("保存");
		this.saveButton.setVisibility(View.VISIBLE);
		this.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitPhoto();
			}
		});
	}
	
	//提交图片
	private void submitPhoto() {
		try{
			// getRealPath returns null for a scheme other than content or file, or when the query
			// finds no row; new File(null) then throws and the catch below handles it like a
			// missing file.
			File file = new File(getRealPath(this.submitImage));
			if (file.exists()) {
				RequestUtil.updateResource(this, file.getName(), 
						this.compressSubmitImage(file), 
						new MyLoginResultCallback(this){
					@Override
					protected void onSuccessComplete(RequestInfo requestInfo,
							TransportResult result, Object resultObject) {
						String fileUrl = ((JsonObject)resultObject).getString("fileUrl");
						// The thread that runs this callback is not fixed here, so the result goes
						// through submitHandler instead of finishing directly.
						Message message = Message.obtain(submitHandler);
						Bundle bundle = new Bundle(1);
						bundle.putString("imageAddr", fileUrl);
						message.setData(bundle);
						submitHandler.sendMessage(message);
					}
				});
			} else {
				Toast.makeText(getApplicationContext(), "没有找到文件", Toast.LENGTH_LONG).show();
				this.finish();
			}
		} catch(Exception e) {
			MyLogUtil.e("submitPhotoError", e.getMessage(), e);
			Toast.makeText(getApplicationContext(), "没有找到文件", Toast.LENGTH_LONG).show();
			this.finish();
		}
	}
	//根据地址获取文件
	private InputStream compressSubmitImage(File file) throws FileNotFoundException {
		Bitmap mBitmap = getImage(file.getAbsolutePath());
		//如果不空，则压缩
		if (mBitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();     
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);   
			 //质量压缩方法，把压缩后的数据存放到baos中     
			//开始判断     
			System.out.println("^^^^^^^^^^^^^^^^^   " + (baos.toByteArray().length/1024) + "   ^^^^^^^^^^^");
			// The first pass above used quality 100; each retry lowers it by two, giving 93, 91
			// and so on down to 1. E.g. a first pass of 250 KB is retried at 93, then 91, until a
			// pass measures 100 KB or less.
			int options = 95;
			//压缩到不超过100k为止
			while(true) {  
				// The size is floored to whole KB, so anything under 103424 bytes passes; once
				// quality reaches 1 the loop stops whatever the size.
				if (baos.toByteArray().length/1024 <= 100 || options <= 1) {
					break;   
				}
				baos.reset();     
				options = options - 2;
				mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);   
				System.out.println("^^^^^^^^^^^^^^^^^   " + (baos.toByteArray().length/1024) + "   ^^^^^^^^^^^");
			}
			// The encoded bytes are already in baos, so the bitmap is freed before returning.
			if (!mBitmap.isRecycled()) {
				mBitmap.recycle();
				System.gc();
			}
			
			return new ByteArrayInputStream(baos.toByteArray());
		}
		//如果为空 
		//先简生成个流 上传
		return new FileInputStream(file);
	}
	
	//把sd卡上图片地址转化成Bitmap
	private Bitmap getImage(String srcPath) {
		//按拍摄方向旋转
		Matrix matrix = null; 
	    try {
	    	ExifInterface exif = new ExifInterface(srcPath);
	    	// EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degree rotations; any other
	    	// value, including the default 0 or a failed read, leaves matrix null and the image
	    	// unrotated.
	    	int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,0);
	    	switch(ori){
	    	case 3  : matrix = new Matrix();matrix.postRotate(180f);break; 
	    	
	    	case 6  : matrix = new Matrix();matrix.postRotate(90f);break; 
	    	case 8  : matrix = new Matrix();matrix.postRotate(270f);break;   
	    	} 
	    } catch (IOException e) {
	    	MyLogUtil.e("findImageInfoError", e.getMessage(), e);
	    }
		
		
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//只读取图片的基本信息，不需要加载到内存
		newOpts.inJustDecodeBounds = true;
		//仅仅decodeFile得到宽和高
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		//以屏幕大小为准, 按照屏幕的尺寸进行优化采样
		int h = SampleSizeUtil.windowHeight;
		int w = SampleSizeUtil.windowWidth;
		//计算缩放比例大小
		
		System.out.println("((((((((((((((高   " + h + "    ))))))))))))))");
		System.out.println("((((((((((((((宽   " + w + "    ))))))))))))))");
		// The smaller screen side and the screen's pixel count are the targets, so large photos
		// are subsampled toward screen size before the full decode.
		newOpts.inSampleSize = SampleSizeUtil.computeSampleSize(newOpts, Math.min(h, w), h*w);
		
		System.out.println("((((((((((((((压缩比   " + newOpts.inSampleSize + "    ))))))))))))))");
		
		Bitmap bt = BitmapFactory.decodeFile(srcPath, newOpts);
		Bitmap newBt = null;
		if(matrix!=null) { 	
			// Rotating creates a new bitmap, so the unrotated one is recycled right away.
			newBt =  Bitmap.createBitmap(bt, 0, 0,bt.getWidth(),bt.getHeight(), matrix, true); 	
			bt.recycle();	
			System.gc();  
		} else { 
			newBt=bt;
		}
		return newBt;
	}
		
	private String getRealPath(Uri uri) {
		String filename = null;
        // Only content and file schemes yield a path; content URIs are looked up through the
        // MediaStore data column, and the cursor is closed in finally even if that column is
        // absent.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    filename = cursor.getString(idx);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if(uri.getScheme().equals("file")) {
        	filename = uri.getPath();
        }
        
        return filename;
	}
	
	/**
	 * A Handler built without a looper binds to the thread creating the activity, so
	 * handleMessage, setResult and finish run there.
	 */
	private Handler submitHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String imageAddr = msg.getData().getString("imageAddr");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();		
			bundle.putString("saveImageAddr", imageAddr);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	
	@Override
	protected void onPause() {
		super.onPause();
		this.imageView.doPause();
	}
}
