/*
 * A numeric EditText that reads its mode (integer or decimal), precision, sign and range from
 * layout attributes, then keeps a text watcher that clamps values above the maximum and reports
 * real changes to the listener. getValue parses the current text on each call, and setValue clamps
 * and formats a number back into text, which runs the watcher again. The maximum is applied as
 * soon as the text changes, but the minimum only when focus leaves, so with a minimum of 10 the
 * user can still type 1 on the way to 12. oldValue holds the last value reported.
 */
package com.privito.acerp4fengxinBusiness.widget.numberText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.privito.acerp4fengxinBusiness.R;

import java.math.BigDecimal;

/**
 * 数字输入框
 * numberType="integer" 时取值为Integer，否则为按decimalPrecision保留小数的Double；
 * 取值范围为[minValue, maxValue]，negative=false 时不可输入负数
 */
public class NumberEditText extends EditText {

	public static interface OnChangedListener {
		void onChanged(Number oldValue, Number newValue);
	}

	private boolean integerType = false;
	private int decimalPrecision = 2;
	private double minValue;
	private double maxValue = Double.MAX_VALUE;
	private Number oldValue;
	private OnChangedListener onChangedListener;

	public NumberEditText(Context context) {
		this(context, null);
	}

	public NumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.myAttr);
		integerType = "integer".equals(typeArray.getString(R.styleable.myAttr_numberType));
		decimalPrecision = typeArray.getInt(R.styleable.myAttr_decimalPrecision, 2);
		boolean negative = typeArray.getBoolean(R.styleable.myAttr_negative, false);
		// Without negative the lower bound defaults to 0. The bounds are read as floats and
		// widened to double.
		minValue = typeArray.getFloat(R.styleable.myAttr_minValue, negative ? -Float.MAX_VALUE : 0);
		maxValue = typeArray.getFloat(R.styleable.myAttr_maxValue, Float.MAX_VALUE);
		String defaultValue = typeArray.getString(R.styleable.myAttr_defaultValue);
		boolean readOnly = typeArray.getBoolean(R.styleable.myAttr_readOnly, false);
		typeArray.recycle();

		// The signed flag is set only when negatives are allowed, and the decimal flag only in
		// decimal mode, so the keyboard matches the parse rules in getValue.
		setInputType(InputType.TYPE_CLASS_NUMBER | (integerType ? 0 : InputType.TYPE_NUMBER_FLAG_DECIMAL)
				| (negative ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Number value = getValue();
				// 超过最大值时改为最大值(改写后会再次进入这里并通知)
				if (value != null && value.doubleValue() > maxValue) {
					setValue(maxValue);
					return;
				}
				// The comparison handles null on both sides. It compares rounded values, so with
				// precision 2 typing 1.234 and then 1.2345 both give 1.23 and the listener is not
				// called again.
				if (value == null ? oldValue != null : !value.equals(oldValue)) {
					Number old = oldValue;
					oldValue = value;
					if (onChangedListener != null) {
						onChangedListener.onChanged(old, value);
					}
				}
			}
		});
		// setText runs the watcher, which stores the default value as oldValue. No listener is set
		// yet, so nothing is notified.
		if (defaultValue != null && defaultValue.trim().length() != 0) {
			setText(defaultValue.trim());
		}
		setReadOnly(readOnly);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// 离开时低于最小值的改为最小值
		Number value = getValue();
		// setValue rewrites the text, so the watcher then reports the clamped value as a change.
		if (!focused && value != null && value.doubleValue() < minValue) {
			setValue(minValue);
		}
	}

	/**
	 * 返回输入的数值，空或非数字时返回null
	 */
	public Number getValue() {
		String text = getText().toString().trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			// BigDecimal also accepts forms such as 1e3. A lone "-" or "." throws, and the method
			// returns null, which counts as empty.
			BigDecimal value = new BigDecimal(text);
			if (integerType) {
				// Out-of-range text is pinned to the int limits, and intValue drops the fraction,
				// so 99999999999 gives Integer.MAX_VALUE and 3.7 gives 3.
				return Integer.valueOf(value.max(BigDecimal.valueOf(Integer.MIN_VALUE))
						.min(BigDecimal.valueOf(Integer.MAX_VALUE)).intValue());
			}
			// The value is rounded half up to decimalPrecision places, so with precision 2 the
			// text 1.235 gives 1.24.
			return Double.valueOf(value.setScale(decimalPrecision, BigDecimal.ROUND_HALF_UP).doubleValue());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 设置数值，超出范围时取边界值；null清空
	 */
	public void setValue(Number value) {
		if (value == null) {
			setText("");
			return;
		}
		double v = Math.min(Math.max(value.doubleValue(), minValue), maxValue);
		// At the maximum the value is rounded down, so the written text never parses above
		// maxValue and does not send the watcher back here. With max 9.999 and precision 2 it
		// writes 9.99, where half-up would give 10.
		BigDecimal decimal = new BigDecimal(v).setScale(integerType ? 0 : decimalPrecision,
				v >= maxValue ? BigDecimal.ROUND_FLOOR : BigDecimal.ROUND_HALF_UP);
		// toPlainString avoids exponent text: 100 with its zeros stripped would print as 1E+2.
		// Zero is written directly as 0 so a scaled 0.00 never shows its scale.
		String text = decimal.compareTo(BigDecimal.ZERO) == 0 ? "0" : decimal.stripTrailingZeros().toPlainString();
		setText(text);
		// Puts the cursor at the end of the rewritten text.
		setSelection(text.length());
	}

	/**
	 * A new minimum is applied only at the next focus loss, while setMaxValue clamps the current
	 * value at once.
	 */
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
		Number value = getValue();
		if (value != null && value.doubleValue() > maxValue) {
			setValue(maxValue);
		}
	}

	/**
	 * Read-only works by making the field unable to take focus and hiding the cursor.
	 */
	public void setReadOnly(boolean readOnly) {
		setFocusable(!readOnly);
		setFocusableInTouchMode(!readOnly);
		setCursorVisible(!readOnly);
	}

	public void setOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}
}
