/*
 * Edits a quantity through minus and plus buttons and a number field bounded by minQty and maxQty,
 * and passes the final value to the listener on submit. The two constructors differ only in the
 * bounds; the short one uses 1 to 99999. onCreate sizes the window, finds the views and then wires
 * them, since the wiring uses those views.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;

public class ChangeQtyDialog extends Dialog {
    // 初始值
    private double initQty;
    // 数量最小值
    private double minQty;
    // 数量最大值
    private double maxQty;

    private OnResultListener resultListener;

    private ViewGroup numSubLayout;
    private NumberEditText skuQtyView;
    private ViewGroup numAddLayout;
    private Button submitButton;
    private Button cancelButton;

    /**
     * Uses the default bounds: a minimum of 1 and a maximum of 99999.
     */
    public ChangeQtyDialog(Context context, double initQty, OnResultListener onResultListener) {
        super(context);
        this.initQty = initQty;
        this.minQty = 1;
        this.maxQty = 99999;
        this.resultListener = onResultListener;
    }

    public ChangeQtyDialog(Context context, double initQty, double minQty, double maxQty, OnResultListener onResultListener) {
        super(context);
        this.initQty = initQty;
        this.minQty = minQty;
        this.maxQty = maxQty;
        this.resultListener = onResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_qty_dialog_view);
        initDialogWindow();
        bindComponent();
        bindInfoAndListener();
    }

    private void initDialogWindow() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // 70% of the screen width; for example, a 1080 px screen gives 756 px.
        p.width = (int) (dm.widthPixels * 0.7);
        getWindow().setAttributes(p);     //设置生效
    }

    private void bindInfoAndListener() {
        // Bounds are applied before setValue(initQty) further down.
        skuQtyView.setMinValue(minQty);
        skuQtyView.setMaxValue(maxQty);
        numSubLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is set to minQty instead of stepping; the plus button does the
                // same.
                if (skuQtyView.getValue() == null) {
                    skuQtyView.setValue(minQty);
                    return;
                }
                // Steps down by exactly one from the current value, so 3 becomes 2.
                skuQtyView.setValue(skuQtyView.getValue().doubleValue() - 1);
            }
        });

        // The quantity shown when the dialog opens.
        skuQtyView.setValue(initQty);
        numAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuQtyView.getValue() == null) {
                    skuQtyView.setValue(minQty);
                    return;
                }
                skuQtyView.setValue(skuQtyView.getValue().doubleValue() + 1);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, so the caller receives nothing.
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the field is empty or there is no listener, submit does nothing and the
                // dialog stays open.
                if (resultListener != null && skuQtyView.getValue() != null) {
                    resultListener.onResult(skuQtyView.getValue().doubleValue());
                    dismiss();
                }
            }
        });
    }

    private void bindComponent() {
        numSubLayout = (ViewGroup) findViewById(R.id.numSubLayout);
        skuQtyView = (NumberEditText) findViewById(R.id.skuQty);
        numAddLayout = (ViewGroup) findViewById(R.id.numAddLayout);
        submitButton = (Button) findViewById(R.id.submitButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);
    }

    public interface OnResultListener {
        /**
         * Receives the field's value, unwrapped with doubleValue and boxed back to a Double.
         */
        void onResult(Double num);
    }
}
