/*
 * Modal loading dialog that centers a fixed layout, cannot be cancelled by back or an outside
 * touch, and plays the image's frame animation when its window focus changes. show and dismiss
 * only act while an Activity can be found for the dialog and it is not finishing, so calls made
 * after that point are silently ignored.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;

/**等待对话框*/
public class MyWaitDialog extends Dialog {
	public MyWaitDialog(Context context) {
		super(context, R.style.MyDialog);
		initInfo();
	}

	public MyWaitDialog(Context context, int theme) {
		super(context, theme);
		initInfo();
	}
	
	//初始化
	private void initInfo(){
		this.setContentView(R.layout.my_wait_dialog_view);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

  @Override
    public void onWindowFocusChanged(boolean hasFocus) {
  	// Starts on both focus gain and focus loss; the image background must be an AnimationDrawable
  	// or the cast throws.
  	ImageView imageView = (ImageView)findViewById(R.id.loadingImageView);
  	AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getBackground();
  	animationDrawable.start();
    }

	/** 设置信息*/
	public MyWaitDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return this;
	}

	@Override
	public void show() {
		if (getDialogActivity() != null && !getDialogActivity().isFinishing()) {
			super.show();
		}
	}
	
	/**
	 * Prefers the owner activity; otherwise unwraps ContextWrapper base contexts until an Activity
	 * appears or the chain ends, returning null in that case.
	 */
	private Activity getDialogActivity() {
		Activity activity = null;
		Activity ownerActivity = getOwnerActivity();
		Context context = getContext();
		while (ownerActivity == null && context != null) {
			if (context instanceof Activity) {
				ownerActivity = (Activity)context;
			} else if (context instanceof ContextWrapper) {
				context = ((ContextWrapper)context).getBaseContext();
			} else {
				context = null;
			}
		}
		if (ownerActivity != null) {
			activity = ownerActivity; 
		}
		return activity;
	}
	
	@Override
	public void dismiss() {
		if (getDialogActivity() != null && !getDialogActivity().isFinishing()) {
			super.dismiss();
		}
	}
}
