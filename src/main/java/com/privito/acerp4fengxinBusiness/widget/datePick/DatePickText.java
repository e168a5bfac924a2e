/*
 * A TextView that holds a Date. Tapping opens a DatePickerDialog seeded with the current value or
 * today; picking a day stores midnight of that day, and the neutral button clears the value.
 * setValue always writes the text using dateFormat, while getValueAsString formats the same value
 * with dateFormatStr.
 */
package com.privito.acerp4fengxinBusiness.widget.datePick;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择组件：点击后弹出日期选择框
 * dateFormat 为显示格式(默认yyyy-MM-dd)，dateFormatStr 为getValueAsString的格式(默认同dateFormat)
 */
public class DatePickText extends TextView {

	private Date value;
	private String dateFormat = "yyyy-MM-dd";
	private String dateFormatStr;

	public DatePickText(Context context) {
		this(context, null);
	}

	public DatePickText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		// A layout attribute overrides the display format. A missing dateFormatStr falls back to
		// that format, so both match by default.
		if (typeArray.getString(R.styleable.myAttr_dateFormat) != null) {
			dateFormat = typeArray.getString(R.styleable.myAttr_dateFormat);
		}
		dateFormatStr = typeArray.getString(R.styleable.myAttr_dateFormatStr);
		if (dateFormatStr == null) {
			dateFormatStr = dateFormat;
		}
		typeArray.recycle();

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	private void showDialog() {
		Calendar cal = Calendar.getInstance();
		if (value != null) {
			cal.setTime(value);
		}
		DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance();
				// clear() zeroes the time fields before the date is set, so the value is
				// 00:00:00.000 of the chosen day rather than the current time.
				chosen.clear();
				chosen.set(year, monthOfYear, dayOfMonth);
				setValue(chosen.getTime());
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		// The neutral button clears both the value and the text through setValue(null).
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "清空", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setValue(null);
			}
		});
		dialog.show();
	}

	/**
	 * 返回选择的日期(当天0点)，未选择时返回null
	 */
	public Date getValue() {
		return value;
	}

	public void setValue(Date value) {
		this.value = value;
		// A null value shows empty text.
		setText(value == null ? "" : new SimpleDateFormat(dateFormat).format(value));
	}

	/**
	 * 按dateFormatStr返回日期字符串，未选择时返回null
	 */
	public String getValueAsString() {
		return value == null ? null : new SimpleDateFormat(dateFormatStr).format(value);
	}
}
