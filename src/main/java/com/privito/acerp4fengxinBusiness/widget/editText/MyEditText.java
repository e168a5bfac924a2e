/*
 * An EditText that checks required fields. Layout attributes set whether a blank is allowed, a
 * field name for the message and an initial value. valid() shows a toast and takes focus when a
 * required field is blank. Whitespace-only text counts as blank, because getValue trims.
 */
package com.privito.acerp4fengxinBusiness.widget.editText;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.toast.MyToast;

/**
 * 带校验的输入框
 * allowBlank=false 时 valid() 对空值提示 "blankName不能为空"
 */
public class MyEditText extends EditText {

	private boolean allowBlank = true;
	private String blankName;

	/**
	 * When created from code, allowBlank stays true, so valid() always passes.
	 */
	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		allowBlank = typeArray.getBoolean(R.styleable.myAttr_allowBlank, true);
		blankName = typeArray.getString(R.styleable.myAttr_blankName);
		String defaultValue = typeArray.getString(R.styleable.myAttr_defaultValue);
		typeArray.recycle();
		// The default fills only an empty field, so text set in the layout wins.
		if (defaultValue != null && getText().length() == 0) {
			setValue(defaultValue);
		}
	}

	/**
	 * 返回去掉首尾空格的内容，空内容返回null
	 */
	public String getValue() {
		String value = getText().toString().trim();
		return value.length() == 0 ? null : value;
	}

	public void setValue(String value) {
		setText(value == null ? "" : value);
	}

	public boolean isEmpty() {
		return getValue() == null;
	}

	/**
	 * 校验内容，不通过时提示并取得焦点
	 */
	public boolean valid() {
		if (!allowBlank && isEmpty()) {
			// With blankName X, the toast reads "X不能为空". Without blankName, the hint text is shown
			// unchanged. With neither, the toast is just "不能为空".
			String name = blankName != null ? blankName : (getHint() != null ? getHint().toString() : "");
			MyToast.showToast(getContext(), blankName != null || name.length() == 0 ? name + "不能为空" : name);
			requestFocus();
			return false;
		}
		return true;
	}
}
