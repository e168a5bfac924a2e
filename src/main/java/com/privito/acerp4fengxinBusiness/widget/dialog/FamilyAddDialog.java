/*
 * Adds a new family member or edits an existing one through a form. onCreate binds the views,
 * wires the listeners, then calls loadValue, which fills the form from a given record or leaves it
 * blank; loadValue needs the views already bound. On save, name, sex, relation and phone are
 * validated in turn. All fields are then written into the MemberFamilyValueObject, which is
 * created only when none was given, and passed to listener.onSave. In edit mode the caller's own
 * object is updated in place.
 */
package com.privito.acerp4fengxinBusiness.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberFamilyValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.widget.datePick.DatePickText;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;
import com.privito.acerp4fengxinBusiness.widget.staticItem.StaticItemChoose;

public class FamilyAddDialog extends Dialog {
    /**
     * Called by saveFamily with the saved record once validation passes.
     */
    public FamilyInfoListener listener;
    /**
     * Null means add mode. Otherwise it is edit mode, and this same instance is filled and handed
     * back.
     */
    private MemberFamilyValueObject family;

    private MyEditText nameView;
    private StaticItemChoose sexView;
    private DatePickText birthdayView;
    private StaticItemChoose relationView;
    private MyEditText phoneView;
    private MyEditText mainJobView;
    private NumberEditText yearIncomeView;

    private TextView titleView;
    private Button preserve, cancelButton;

    public FamilyAddDialog(Context context, FamilyInfoListener listener) {
        super(context);
        this.listener = listener;
    }

    public FamilyAddDialog(Context context, FamilyInfoListener listener, MemberFamilyValueObject family) {
        super(context);
        this.listener = listener;
        this.family = family;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.family_member_add);
        bindComponent();
        bindInfoAndListener();
        loadValue();
    }

    private void loadValue() {
        if (family != null) {
            // The title and the prefilled values depend only on whether a record was passed in.
            titleView.setText("家庭成员修改");
            nameView.setValue(family.getFamilyName());
            sexView.setValue(family.getSex()); //性别
            birthdayView.setValue(family.getBirthDay()); //生日
            relationView.setValue(family.getRelationShip());//关系
            phoneView.setValue(family.getTel()); //电话
            mainJobView.setValue(family.getMainJob());//主要工作
            yearIncomeView.setValue(family.getYearIncome()); //年收入
        } else {
            titleView.setText("家庭成员新增");
        }
    }

    private void bindInfoAndListener() {
        preserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFamily();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        nameView.setHint("请输入家属姓名");
        phoneView.setHint("请输入联系电话");
        mainJobView.setHint("请输入其工作");

        // An outside touch or the back key closes the form without saving.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @SuppressWarnings("unchecked")
    private void saveFamily() {
        // Validation runs in the order name, sex, relation, phone; the first failure stops the
        // save and leaves the dialog open.
        if (nameView.valid()) {
            if (sexView.isEmpty()) {
                ToastRequestErrorInfoService.showErrorMessage(getContext(), "性别不能为空");
            } else if (relationView.isEmpty()) {
                ToastRequestErrorInfoService.showErrorMessage(getContext(), "请选择关系");
            } else if (phoneView.valid()) {

                // A new record is created only in add mode, so in edit mode the caller's object
                // receives the changes.
                if (family == null) {
                    family = new MemberFamilyValueObject();
                }
                family.setFamilyName(nameView.getValue()); //姓名
                // The sex value is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException.
                family.setSex(Integer.valueOf(sexView.getValue())); //性别
                // Birthday, main job and income are not validated and are copied as they are.
                family.setBirthDay(birthdayView.getValue()); //生日
                family.setRelationShip(relationView.getValue()); //关系
                family.setTel(phoneView.getValue()); //电话
                family.setMainJob(mainJobView.getValue()); //主要工作
                // The cast requires the income value to be an Integer or null; any other Number
                // subclass throws ClassCastException.
                family.setYearIncome((Integer) yearIncomeView.getValue()); //年收入

                listener.onSave(family);
                // Dismisses only after onSave returns.
                dismiss();
            }
        }
    }

    private void bindComponent() {
        nameView = (MyEditText) findViewById(R.id.family_member_name);
        birthdayView = (DatePickText) findViewById(R.id.family_member_birth);
        sexView = (StaticItemChoose) findViewById(R.id.family_member_sex);
        relationView = (StaticItemChoose) findViewById(R.id.family_member_relation);
        phoneView = (MyEditText) findViewById(R.id.family_member_phone);
        mainJobView = (MyEditText) findViewById(R.id.family_member_mainJob);
        yearIncomeView = (NumberEditText) findViewById(R.id.family_member_yearIncome);
        titleView = (TextView) findViewById(R.id.headerbar_title);
        preserve = (Button) findViewById(R.id.preserve_button);
        cancelButton = (Button) findViewById(R.id.cancelButton);
    }

    public interface FamilyInfoListener {
        void onSave(MemberFamilyValueObject family);
    }
}
