/*
 * Lets the user edit an order line quantity with minus and plus controls around a number field and
 * returns the value on submit. The constructors store the unit price, starting quantity and a
 * range that defaults to 1 through 99999. onCreate inflates the layout, looks up the views and
 * then binds data and listeners. A second text view mirrors the current quantity through the
 * field's change listener.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;

/**
 * 更改数量
 */
public class OrderChangeQtyDialog extends Dialog {
	private TextView skuSalesPriceView;
	private TextView skuQty2View;
	
	private ViewGroup numSubLayout;
	private NumberEditText skuQtyView;
	private ViewGroup numAddLayout;
	
	private Button submitButton;
	private Button cancelButton;
	
	private Double skuSalesPrice;
	private Integer initQty;
	private Integer minQty;
	private Integer maxQty;
	
	private OnResultListener resultListener;
	
	/**
	 * @param skuSalesPrice 单价
	 * @param initQty 当前数量
	 * @param resultListener 执行结果
	 */
	public OrderChangeQtyDialog(Context context, Double skuSalesPrice, Integer initQty, OnResultListener resultListener) {
		super(context);
		this.skuSalesPrice = skuSalesPrice;
		this.initQty = initQty;
		this.minQty = new Integer(1);
		this.maxQty = new Integer(99999);
		this.resultListener = resultListener;
	}
	
	/**
	 * @param skuSalesPrice 单价
	 * @param initQty 当前数量
	 * @param min 最小数量
	 * @param max 最大数量
	 * @param resultListener 执行结果
	 */
	public OrderChangeQtyDialog(Context context, Double skuSalesPrice, Integer initQty, 
			Integer min, Integer max, OnResultListener resultListener) {
		super(context);
		this.skuSalesPrice = skuSalesPrice;
		this.initQty = initQty;
		// A null bound falls back to the same default as the shorter constructor, so passing null
		// for max gives 99999.
		this.minQty = min == null ? new Integer(1) : min;
		this.maxQty = max == null ? new Integer(99999) : max;
		this.resultListener = resultListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题  
		setContentView(R.layout.order_submit_change_qty_view);
		initDialogWindow();
		bindComponent();
		bindInfoAndListener();
	}
	
	private void initDialogWindow() {
		getContext().getResources().getDisplayMetrics();
	}

	/**
	 * 数据和监听器绑定
	 */
	private void bindInfoAndListener() {
		// skuSalesPrice and initQty must be non-null here or toString throws; a price of 12.5
		// shows as 12.5.
		skuSalesPriceView.setText(skuSalesPrice.toString());
		skuQty2View.setText(initQty.toString());
		
		skuQtyView.setMinValue(minQty);
		skuQtyView.setMaxValue(maxQty);
		
		numSubLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field jumps straight to minQty instead of decrementing; otherwise a
				// value of 5 becomes 4, with any limit handling left to NumberEditText.
				if (skuQtyView.getValue() == null) {
					skuQtyView.setValue(minQty);
					return;
				}
				skuQtyView.setValue(skuQtyView.getValue().intValue() - 1);
			}
		});
		// Set before the change listener is registered, which is why the mirror text was filled
		// from initQty directly above.
		skuQtyView.setValue(initQty);
		skuQtyView.setOnChangedListener(new NumberEditText.OnChangedListener() {
			@Override
			public void onChanged(Number oldValue, Number newValue) {
				if (newValue != null) {
					skuQty2View.setText(newValue.toString());
				} else {
					// An emptied field mirrors as 0.
					skuQty2View.setText("0");
				}
			}
		});
		numAddLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same empty-field rule as minus: the first tap sets minQty, and later taps add
				// one.
				if (skuQtyView.getValue() == null) {
					skuQtyView.setValue(minQty);
					return;
				}
				skuQtyView.setValue(skuQtyView.getValue().intValue() + 1);
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, or with an empty field, submit does nothing and the dialog
				// stays open.
				if (resultListener == null || skuQtyView.getValue() == null) {
					return;
				}
				resultListener.onResult(skuQtyView.getValue().intValue());
				dismiss();
			}
		});
	}
	
	/**
	 * 组件绑定
	 */
	private void bindComponent() {
		skuSalesPriceView = (TextView)findViewById(R.id.skuSalesPrice);
		skuQty2View = (TextView)findViewById(R.id.skuQty2);
		
		numSubLayout = (ViewGroup)findViewById(R.id.numSubLayout);
		skuQtyView = (NumberEditText)findViewById(R.id.skuQty);
		numAddLayout = (ViewGroup)findViewById(R.id.numAddLayout);
		
		submitButton = (Button)findViewById(R.id.submitButton);
		cancelButton = (Button)findViewById(R.id.cancelButton);
	}

	public interface OnResultListener {
		public void onResult(Integer qty);
	}
}
