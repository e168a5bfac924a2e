/*
 * Abstract Android screen for adding or editing a member record, with a subclass supplying the
 * record, the header title and what saving does. onCreate binds the views, attaches listeners and
 * then loads the record into the form. The working record is stored as inner state under the key
 * "vipInfo", and every read or edit of it here goes through getVipInfo. Family members are shown
 * through a list of row maps that listChanged rebuilds after each add, edit or delete. The shop
 * and the image are picked in child screens that return through onActivityResult, and the area is
 * picked in a popup. Saving validates the fields in order, copies the form back into the record
 * and calls onSave.
 */
package com.privito.acerp4fengxinBusiness.activity.vipManagement.info;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberFamilyValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.privito.acerp4fengxinBusiness.activity.map.MyShopMapActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipInfoActivity;
import com.privito.acerp4fengxinBusiness.model.LogonUserInfo;
import com.privito.acerp4fengxinBusiness.model.StaticItemsInfo;
import com.privito.acerp4fengxinBusiness.model.area.AreaInfo;
import com.privito.acerp4fengxinBusiness.model.member.MemberValueObjectForAndorid;
import com.privito.acerp4fengxinBusiness.util.CalendarUtil;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;
import com.privito.acerp4fengxinBusiness.widget.adapter.MySimpleAdapter;
import com.privito.acerp4fengxinBusiness.widget.dialog.FamilyAddDialog;
import com.privito.acerp4fengxinBusiness.widget.dialog.SameNameDialog;
import com.privito.acerp4fengxinBusiness.widget.editText.MyEditText;
import com.privito.acerp4fengxinBusiness.widget.imageView.MyRadiusImageView;
import com.privito.acerp4fengxinBusiness.widget.numberText.NumberEditText;
import com.privito.acerp4fengxinBusiness.widget.selectDialog.AreaPop;
import com.privito.acerpRequest4Android.client.ClientInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses provide the source record (receiveValue), the title text (getHeaderTitle) and the
 * save action (onSave); this class handles the form, the family list and the pickers.
 */
public abstract class VipInfoManageActivity extends MyActivity implements View.OnClickListener {

    /**
     * Rows backing the family list adapter, one map per family member in the record's order. The
     * adapter is built on this exact instance, so listChanged clears and refills it instead of
     * replacing it.
     */
    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private Button checkUpButton;
    private TextView titleView;
    protected TextView areaAddressView;
    private ListView list_province;
    private CheckBox bigfarmflagBox, modelflagBox, keypersonflagBox;
    private NumberEditText plantAreaView, arrearAmtView, arrearDayView;

    private LinearLayout layout_province;
    private List<Map<String, Object>> province = new ArrayList<Map<String, Object>>();
    private ListView family_listView;
    private ImageView memberImageView;
    private MyEditText memberNameView, mobileView, addressView, introKey, telView;
    /**
     * view holds the family add button, whose context is used to create the add-family dialog.
     */
    private TextView shopNameView, view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bindComponent creates the views and the adapter, the listener setup
        // needs that adapter, and loadValue writes into the views and refreshes the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_info_manage);
        bindComponent();
        bindInfoAndListener();
        loadValue();
    }

    public MemberValueObjectForAndorid getVipInfo() {
        // Returns the working record stored under "vipInfo" by loadValue, passing a new empty
        // record as the second argument.
        return getInnerState("vipInfo", new MemberValueObjectForAndorid());
    }

    protected abstract MemberValueObject receiveValue();

    protected void loadValue() {
        // Stores the value from receiveValue, passed through cloneMainInfo, as the working record
        // that the rest of the screen reads and edits.
        putInnerState("vipInfo", MemberValueObjectForAndorid.cloneMainInfo(receiveValue()));
        if (getVipInfo() == null) {
            finish();
        }
        if (getVipInfo().getMemberImage() != null && getVipInfo().getMemberImage().trim().length() > 0) {
            memberImageView.setImageURI(Uri.parse("remoteImage://" + getVipInfo().getMemberImage()));
        }
        memberNameView.setValue(getVipInfo().getMemberName());
        mobileView.setValue(getVipInfo().getMobile());
        // the area part is the full address without the trailing street address
        if (getVipInfo().getFullAddress() != null && getVipInfo().getFullAddress().trim().length() != 0
                && getVipInfo().getAddress() != null
                && getVipInfo().getAddress().trim().length() != 0) {
            // Only lengths are compared, not text: with a full address of 10 characters and an
            // address of 4, the first 6 characters become the area text. If the full address is
            // not strictly longer, or either part is blank, the area view keeps its current text.
            if (getVipInfo().getFullAddress().length() > getVipInfo()
                    .getAddress().length()) {
                areaAddressView.setText(getVipInfo()
                        .getFullAddress().substring(
                                0,
                                getVipInfo().getFullAddress().length()
                                        - getVipInfo().getAddress().length()));
            }
        }
        addressView.setValue(getVipInfo().getAddress());
        introKey.setValue(getVipInfo().getIntroKey());
        shopNameView.setText(getVipInfo().getShopName());
        telView.setValue(getVipInfo().getTel());
        // A null amount leaves the field as it is; intValue drops any fraction, so 12.7 is shown
        // as 12.
        if (getVipInfo().getArrearAmt() != null) {
            arrearAmtView.setValue(getVipInfo().getArrearAmt().intValue());
        }
        if (getVipInfo().getArrearDay() != null) {
            arrearDayView.setValue(getVipInfo().getArrearDay().intValue());
        }
        plantAreaView.setValue(getVipInfo().getCropArea());
        // The flags are numbers in the record, turned into check states here; saveVipInfo writes
        // them back as 1 or 0.
        modelflagBox.setChecked(ToolUtil.change2Boolean(getVipInfo().getModelFlag()));
        keypersonflagBox.setChecked(ToolUtil.change2Boolean(getVipInfo().getKeyPersonFlag()));
        bigfarmflagBox.setChecked(ToolUtil.change2Boolean(getVipInfo().getBigFarmFlag()));

        listChanged();
    }

    /**
     * Rebuilds the rows from the record's family list, so row position N always matches family
     * index N, which the click, long-click and delete handlers rely on. Each row's keys match the
     * from-array given to the adapter in bindComponent.
     */
    private void listChanged() {
        list.clear();
        for (MemberFamilyValueObject family : getVipInfo().getMemberFamilys()) {
            Map<String, Object> 	familyitem = new HashMap<String, Object>();
            familyitem.put("name", family.getFamilyName());
            familyitem.put("relation", family.getRelationShip());
            // Sex is shown as its label from the "public_sex" static item list; a null sex shows
            // as an empty string.
            if (family.getSex() != null) {
                familyitem.put("sex", StaticItemsInfo.getInstance().getItemValue("public_sex", family.getSex().toString()));
            } else {
                familyitem.put("sex", "");
            }
            familyitem.put("birth", CalendarUtil.formatStartDate2String(family.getBirthDay()));
            familyitem.put("phone", family.getTel());
            list.add(familyitem);
        }
        // After the data changes the adapter is notified, and ToolUtil.autoListHeight is then
        // applied to the family list view.
        getAdapter().notifyDataSetChanged();
        ToolUtil.autoListHeight(family_listView);
    }

    protected abstract String getHeaderTitle();

    protected abstract void onSave(MemberValueObjectForAndorid vipInfo);

    /**
     * Sets the header text and wires the family list: a tap edits the tapped member, while a long
     * press or the row's delete button asks before removing it.
     */
    protected void bindInfoAndListener() {
        titleView.setText(getHeaderTitle());
        family_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The record's family collection is cast to a List so members can be addressed by
                // the row position.
                final List<MemberFamilyValueObject> familys = (List<MemberFamilyValueObject>) getVipInfo().getMemberFamilys();
                FamilyAddDialog familyAddDialog = new FamilyAddDialog(VipInfoManageActivity.this, new FamilyAddDialog.FamilyInfoListener() {
                    @Override
                    public void onSave(MemberFamilyValueObject family) {
                        // Removing and re-inserting at the same position replaces the edited
                        // member without changing the order of the others.
                        familys.remove(position);
                        familys.add(position, family);
                        listChanged();
                    }
                }, familys.get(position));

                familyAddDialog.show();
            }
        });
        family_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                deleteFamilyDialog(position);
                // Returning true marks the long press as handled, so it is not also treated as a
                // normal tap that would open the edit dialog.
                return true;
            }
        });
        getAdapter().setViewListener(new MySimpleAdapter.ViewListener() {

            @Override
            public void callBackViewListener(Map<String, Object> data, View view,
                                             ViewGroup parent, final int position) {
                // The adapter calls back for each row view it binds, so each delete button gets a
                // listener carrying that row's current position.
                view.findViewById(R.id.family_delete_button).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteFamilyDialog(position);
                    }
                });
            }
        });
    }

    /**
     * Copies the ids and names of every area level chosen in the popup onto the working record.
     */
    private void setAreaInfo(AreaInfo areaInfo) {
        getVipInfo().setProvinceId(areaInfo.getProvinceId());
        getVipInfo().setCityId(areaInfo.getCityId());
        getVipInfo().setCountyId(areaInfo.getCountyId());
        getVipInfo().setTownId(areaInfo.getTownId());
        getVipInfo().setVillageId(areaInfo.getVillageId());
        getVipInfo().setProvinceName(areaInfo.getProvinceName());
        getVipInfo().setCityName(areaInfo.getCityName());
        getVipInfo().setCountyName(areaInfo.getCountyName());
        getVipInfo().setTownName(areaInfo.getTownName());
        getVipInfo().setVillageName(areaInfo.getVillageName());
        getVipInfo().setVillageName(areaInfo.getVillageName());
    }

    /**
     * Builds the popup's starting area from the ids and names already on the record.
     */
    private AreaInfo getAreaInfo() {
        AreaInfo result = new AreaInfo();
        result.setProvinceId(getVipInfo().getProvinceId());
        result.setCityId(getVipInfo().getCityId());
        result.setCountyId(getVipInfo().getCountyId());
        result.setTownId(getVipInfo().getTownId());
        result.setVillageId(getVipInfo().getVillageId());
        result.setProvinceName(getVipInfo().getProvinceName());
        result.setCityName(getVipInfo().getCityName());
        result.setCountyName(getVipInfo().getCountyName());
        result.setTownName(getVipInfo().getTownName());
        result.setVillageName(getVipInfo().getVillageName());
        return result;
    }

    /**
     * Finds every view, sets this activity as the click handler for the clickable parts, and
     * creates the family list adapter that listChanged later refreshes.
     */
    protected void bindComponent() {
        view = (TextView) findViewById(R.id.family_add_button);
        titleView = (TextView) findViewById(R.id.headerbar_title);
        checkUpButton = (Button) findViewById(R.id.checkUpBtn);
        checkUpButton.setOnClickListener(this);
        memberImageView = (MyRadiusImageView) findViewById(R.id.memberImage);
        memberNameView = (MyEditText) findViewById(R.id.memberName);
        mobileView = (MyEditText) findViewById(R.id.mobile);
        areaAddressView = (TextView) findViewById(R.id.areaAddress);
        plantAreaView = (NumberEditText) findViewById(R.id.plant_space);
        modelflagBox = (CheckBox) findViewById(R.id.modelflag);
        keypersonflagBox = (CheckBox) findViewById(R.id.keypersonflag);
        bigfarmflagBox = (CheckBox) findViewById(R.id.bigfarmflag);
        layout_province = (LinearLayout) findViewById(R.id.layout_province);
        addressView = (MyEditText) findViewById(R.id.address);
        introKey = (MyEditText) findViewById(R.id.introKey);
        shopNameView = (TextView) findViewById(R.id.shopName);
        family_listView = (ListView) findViewById(R.id.family_list);
        // The five keys map in order onto the five text views of each family row: name, relation,
        // sex, birthday and phone.
        MySimpleAdapter adapter = new MySimpleAdapter(this, list,
                R.layout.family_item,
                new String[]{"name", "relation", "sex", "birth", "phone"},
                new int[]{R.id.name, R.id.relation, R.id.sex, R.id.birthday,
                        R.id.phone});
        family_listView.setAdapter(adapter);
        telView = (MyEditText) findViewById(R.id.tel);
        arrearAmtView = (NumberEditText) findViewById(R.id.arrearAmt);
        arrearDayView = (NumberEditText) findViewById(R.id.arrearDay);
        findViewById(R.id.areaLayout).setOnClickListener(this);
        findViewById(R.id.preserve_button).setOnClickListener(this);
        findViewById(R.id.family_add_button).setOnClickListener(this);
        findViewById(R.id.chooseShopLayout).setOnClickListener(this);
        memberImageView.setOnClickListener(this);
    }

    private MySimpleAdapter getAdapter() {
        // Reads back the adapter installed in bindComponent.
        return (MySimpleAdapter) family_listView.getAdapter();
    }

    /**
     * Confirmation dialog before deleting a member; cancel has no listener, so it only closes the
     * dialog. Confirming removes the member at that index and rebuilds the rows so positions line
     * up again.
     */
    public void deleteFamilyDialog(final int position) {
        new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage("确定要删除此家庭成员吗？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ((List<MemberFamilyValueObject>) getVipInfo().getMemberFamilys()).remove(position);
                                listChanged();
                            }
                        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, or not RESULT_OK, are ignored. Request code 0 is the shop picker
        // and 1 is the image screen, matching the codes used in onClick.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (requestCode == 0 && resultCode == RESULT_OK) {
                getVipInfo().setShopCode(bundle.getString("chooseShopCode"));
                getVipInfo().setShopName(bundle.getString("chooseShopName"));
                shopNameView.setText(getVipInfo().getShopName());
            }
            if (requestCode == 1 && resultCode == RESULT_OK) {
                getVipInfo().setMemberImage(bundle.getString("memberImage"));
                memberImageView.setImageURI(Uri.parse("remoteImage://" + getVipInfo().getMemberImage()));
            }
        }

    }

    /**
     * Returns null when the name field fails its own validation, so callers can skip work on a bad
     * name.
     */
    protected String getMemberName() {
        if (!memberNameView.valid()) {
            return null;
        }
        return memberNameView.getValue();
    }

    /**
     * Checks run in this order, and the first failure stops the save: name and mobile fields
     * valid, area text not blank, address valid, shop code not blank, then the mobile number
     * format. Only when all pass is the form copied into the record and handed to onSave.
     */
    private void saveVipInfo() {
        if (memberNameView.valid() && mobileView.valid()) {
            if (areaAddressView.getText().toString().trim().length() == 0) {
                ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(),
                                "所在区域不能为空");
            }
            else if (addressView.valid()) {
                if (getVipInfo().getShopCode() == null || getVipInfo().getShopCode().trim().length() == 0) {
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "所属网点不能为空");
                } else {
                    if (!ToolUtil.isMobile(mobileView.getValue())) {
                        ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "手机号码验证错误,请输入正确的手机号.");
                    } else {
                        getVipInfo().setMemberName(memberNameView.getValue());
                        getVipInfo().setMobile(mobileView.getValue());
                        getVipInfo().setAddress(addressView.getValue());
                        // Rebuilds the full address by appending the street address to the area
                        // text, for example area "ABC" plus address "street 5" gives "ABCstreet
                        // 5", which loadValue splits again by length.
                        getVipInfo().setFullAddress(areaAddressView.getText() + getVipInfo().getAddress());
                        getVipInfo().setIntroKey(introKey.getValue());
                        // The developing person is set to the logged-in user's code only when user
                        // info is available; otherwise the record keeps its previous value.
                        if(LogonUserInfo.getInstance().getUserInfo() != null)
                            getVipInfo().setDevPsn(LogonUserInfo.getInstance().getUserInfo().getUserCode());
                        getVipInfo().setTel(telView.getValue());
                        getVipInfo().setArrearAmt(arrearAmtView.getValue().doubleValue());
                        getVipInfo().setArrearDay(arrearDayView.getValue().intValue());
                        getVipInfo().setCropArea(ToolUtil.change2Double(plantAreaView.getValue()));
                        // Check boxes are stored as 1 when checked and 0 otherwise.
                        getVipInfo().setModelFlag(modelflagBox.isChecked() ? 1 : 0);
                        getVipInfo().setKeyPersonFlag(keypersonflagBox.isChecked() ? 1 : 0);
                        getVipInfo().setBigFarmFlag(bigfarmflagBox.isChecked() ? 1 : 0);
                        // The family members are serialized to JSON under the key "memberFamilys"
                        // and stored in the record's subItems text.
                        Map<String, List> subItems = new HashMap<String, List>();
                        subItems.put("memberFamilys", (List) getVipInfo().getMemberFamilys());
                        getVipInfo().setSubItems(ClientInstance.getInstance().getJsonBuilder().toJson(subItems));
                        System.out.println(getVipInfo().getSubItems());
                        // The record is handed to onSave without family members; they are put back
                        // afterwards so the screen's list and the record stay aligned.
                        List<MemberFamilyValueObject> familys = new ArrayList<MemberFamilyValueObject>(getVipInfo().getMemberFamilys());
                        getVipInfo().setMemberFamilys(new ArrayList<MemberFamilyValueObject>());
                        onSave(getVipInfo());
                        getVipInfo().getMemberFamilys().addAll(familys);
                    }
                }
            }
        }
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        // Dispatches by view id for the buttons and layouts registered in bindComponent.
        switch (v.getId()) {
            case R.id.preserve_button:
                saveVipInfo();
                break;
            case R.id.chooseShopLayout:
                Intent intent = new Intent();
                intent.setClass(VipInfoManageActivity.this, MyShopMapActivity.class);
                Bundle bundle = new Bundle();
                // The current shop code is passed to the map screen; the chosen shop comes back in
                // onActivityResult under request code 0.
                bundle.putString("chooseShopCode", getVipInfo().getShopCode());
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.memberImage:
                Intent intentImg = new Intent(getApplicationContext(), VipInfoImageActivity.class);
                Bundle bundleImg = new Bundle();
                // The current image value is passed through ToolUtil.change2String; the new image
                // comes back under request code 1.
                bundleImg.putString("memberImage", ToolUtil.change2String(getVipInfo().getMemberImage()));
                intentImg.putExtras(bundleImg);
                startActivityForResult(intentImg,1);
                break;
            case R.id.areaLayout:
                // The popup's choice updates both the displayed area text and the area ids and
                // names on the record.
                AreaPop builder = new AreaPop(this, getAreaInfo(), new AreaPop.OnChooseAreaListener() {
                    @Override
                    public void onChooseArea(AreaInfo areaInfo) {
                        areaAddressView.setText(areaInfo.getAreaAddress());
                        setAreaInfo(areaInfo);
                    }
                });
                builder.showAtLocation((View) findViewById(R.id.areaLayout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.family_add_button:
                // A new member is appended to the end of the family list, so it appears as the
                // last row after the rebuild.
                FamilyAddDialog familyAddDialog = new FamilyAddDialog(view.getContext(), new FamilyAddDialog.FamilyInfoListener() {
                    @Override
                    public void onSave(MemberFamilyValueObject family) {
                        getVipInfo().getMemberFamilys().add(family);
                        listChanged();
                    }
                });
                familyAddDialog.show();
                break;
            case R.id.checkUpBtn:
                // Checks for members with the same name only when the name field is valid. Picking
                // one opens that member's information screen and closes this one.
                if (getMemberName() != null) {
                    new SameNameDialog(this, getMemberName(), new SameNameDialog.SelectVipNoListener() {
                        @Override
                        public void onSave(String no) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(VipInfoManageActivity.this, VipInfoActivity.class);
                            // The chosen member number is passed as "memberno", and this screen is
                            // closed without calling onSave.
                            bundle.putString("memberno", no);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                break;
        }
    }

}
