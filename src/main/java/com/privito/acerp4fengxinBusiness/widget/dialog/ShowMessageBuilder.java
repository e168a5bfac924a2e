/*
 * AlertDialog builder that fills in the title, message and one confirm button at create time. The
 * title defaults to the fixed prompt text and the message to empty, so the setters must run before
 * create or show to take effect.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privito.acerp4fengxinBusiness.R;

public class ShowMessageBuilder extends AlertDialog.Builder {
	private String showTitle;
	private String showMessage;
	private OnNegativeListener onNegativeListener;
	
	public ShowMessageBuilder(Context context) {
		super(context);
	}
	
	public ShowMessageBuilder(Context context, String showMessage) {
		super(context);
		setShowMessage(showMessage);
	}
	
	public void setOnNegativeListener(OnNegativeListener onNegativeListener) {
		this.onNegativeListener = onNegativeListener;
	}

	public String getShowTitle() {
		return (showTitle != null) ? showTitle : "系统提示";
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public String getShowMessage() {
		return (showMessage != null) ? showMessage : "";
	}

	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

	@Override
	public AlertDialog create() {
		setTitle(getShowTitle());
		setMessage(getShowMessage());
		setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onNegativeListener != null) {
					onNegativeListener.next();
				}
			}
		});
		
		return super.create();
	}
	
	public static interface OnNegativeListener {
		public void next();
	}
}
