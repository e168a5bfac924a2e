package com.privito.acerp4fengxinBusiness.model.sku;

import android.net.Uri;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.util.ToolUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 单品.
 */
public class SkuInfo implements Serializable {
    /**
     * Text fields set from the map hold whatever ToolUtil.change2String returns for the raw value.
     */
    private String skuno;
    private String skuName;
    private String skuSpec;
    private String bcd;
    private String salUnit;
    /**
     * Boxed numeric fields default to null until set, so callers that unbox them need a null
     * check.
     */
    private Double packageQty;
    private String skuType;
    private String cateno;
    private String cateName;
    private String brandno;
    private String brandName;
    /**
     * Filled from the memberPrice key in change2SkuInfo. Unlike the other fields, it has only an
     * Object setter.
     */
    private Double price;//会员价
    private Double inTax;
    private Double outTax;
    /**
     * freeTax and memberStatus are primitive ints, so they read as 0 when never set, unlike the
     * boxed fields, which read as null.
     */
    private int freeTax;
    private int memberStatus;
    private Double memberPointRule;
    private String materialInfo;
    private String effectInfo;
    private String place;
    /**
     * Boxed Integer, so a shelf life that was never set stays null rather than 0.
     */
    private Integer shelfLife;
    private String toxicity;
    private String notes;
    /**
     * Always stored after normalization by setSkuImageUrl: null for blank input, otherwise a
     * trimmed string that has a scheme.
     */
    private String skuImageUrl;
    private String consno;
    private String grade;
    private String manuno;
    private String manuName;
    private Double minSalesPrice;
    private Double maxSalesPrice;
    private Double finQty;
    private int paycnt;
    private float skugrade;//商品等级

    public String getSkuno() {
        return skuno;
    }

    /**
     * The typed setter stores the value as given, with no conversion or trimming.
     */
    public void setSkuno(String skuno) {
        this.skuno = skuno;
    }

    /**
     * Java chooses this overload when the argument's static type is Object, as with map values. A
     * String argument still selects the typed setter.
     */
    public void setSkuno(Object skuno) {
        this.skuno = ToolUtil.change2String(skuno);
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuName(Object skuName) {
        this.skuName = ToolUtil.change2String(skuName);
    }

    public String getSkuSpec() {
        return skuSpec;
    }

    public void setSkuSpec(String skuSpec) {
        this.skuSpec = skuSpec;
    }

    public void setSkuSpec(Object skuSpec) {
        this.skuSpec = ToolUtil.change2String(skuSpec);
    }

    public String getBcd() {
        return bcd;
    }

    public void setBcd(String bcd) {
        this.bcd = bcd;
    }
    public void setBcd(Object bcd) {
        this.bcd = ToolUtil.change2String(bcd);
    }
    public String getSalUnit() {
        return salUnit;
    }
    public void setSalUnit(String salUnit) {
        this.salUnit = salUnit;
    }
    public void setSalUnit(Object salUnit) {
        this.salUnit = ToolUtil.change2String(salUnit);
    }
    public Double getPackageQty() {
        return packageQty;
    }
    public void setPackageQty(Double packageQty) {
        this.packageQty = packageQty;
    }
    public void setPackageQty(Object packageQty) {
        this.packageQty = ToolUtil.change2Double(packageQty);
    }
    public String getSkuType() {
        return skuType;
    }
    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setSkuType(Object skuType) {
        this.skuType = ToolUtil.change2String(skuType);
    }

    public String getCateno() {
        return cateno;
    }
    public void setCateno(String cateno) {
        this.cateno = cateno;
    }

    public void setCateno(Object cateno) {
        this.cateno = ToolUtil.change2String(cateno);
    }
    public String getCateName() {
        return cateName;
    }
    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setCateName(Object cateName) {
        this.cateName = ToolUtil.change2String(cateName);
    }

    public String getBrandno() {
        return brandno;
    }
    public void setBrandno(String brandno) {
        this.brandno = brandno;
    }

    public void setBrandno(Object brandno) {
        this.brandno = ToolUtil.change2String(brandno);
    }
    public String getBrandName() {
        return brandName;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    public void setBrandName(Object brandName) {
        this.brandName = ToolUtil.change2String(brandName);
    }

    public Double getInTax() {
        return inTax;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * With no typed setter, even a Double argument goes through ToolUtil.change2Double.
     */
    public void setPrice(Object price){
        this.price=ToolUtil.change2Double(price);
    }
    public void setInTax(Double inTax) {
        this.inTax = inTax;
    }

    public void setInTax(Object inTax) {
        this.inTax = ToolUtil.change2Double(inTax);
    }

    public Double getOutTax() {
        return outTax;
    }

    public void setOutTax(Double outTax) {
        this.outTax = outTax;
    }

    public void setOutTax(Object outTax) {
        this.outTax = ToolUtil.change2Double(outTax);
    }

    public int getFreeTax() {
        return freeTax;
    }

    public void setFreeTax(int freeTax) {
        this.freeTax = freeTax;
    }

    public void setFreeTax(Object freeTax) {
        this.freeTax = ToolUtil.change2Integer(freeTax);
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setMemberStatus(Object memberStatus) {
        this.memberStatus = ToolUtil.change2Integer(memberStatus);
    }

    public Double getMemberPointRule() {
        return memberPointRule;
    }

    public void setMemberPointRule(Double memberPointRule) {
        this.memberPointRule = memberPointRule;
    }

    public void setMemberPointRule(Object memberPointRule) {
        this.memberPointRule = ToolUtil.change2Double(memberPointRule);
    }

    public String getMaterialInfo() {
        return materialInfo;
    }

    public void setMaterialInfo(String materialInfo) {
        this.materialInfo = materialInfo;
    }

    public void setMaterialInfo(Object materialInfo) {
        this.materialInfo = ToolUtil.change2String(materialInfo);
    }

    public String getEffectInfo() {
        return effectInfo;
    }

    public void setEffectInfo(String effectInfo) {
        this.effectInfo = effectInfo;
    }

    public void setEffectInfo(Object effectInfo) {
        this.effectInfo = ToolUtil.change2String(effectInfo);
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
    public void setPlace(Object place) {
        this.place = ToolUtil.change2String(place);
    }
    public Integer getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(Integer shelfLife) {
        this.shelfLife = shelfLife;
    }

    public void setShelfLife(Object shelfLife) {
        this.shelfLife = ToolUtil.change2Integer(shelfLife);
    }

    public String getToxicity() {
        return toxicity;
    }

    public void setToxicity(String toxicity) {
        this.toxicity = toxicity;
    }
    public void setToxicity(Object toxicity) {
        this.toxicity = ToolUtil.change2String(toxicity);
    }
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
    public void setNotes(Object notes) {
        this.notes = ToolUtil.change2String(notes);
    }
    public String getSkuImageUrl() {
        return skuImageUrl;
    }

    public void setSkuImageUrl(String skuImageUrl) {
        // Null or whitespace-only input clears the URL instead of storing blanks.
        if ((skuImageUrl == null) || (skuImageUrl.trim().length() == 0)) {
            this.skuImageUrl = null;
        } else {
            // Trimming before parsing keeps leading spaces from hiding a scheme.
            Uri uri = Uri.parse(skuImageUrl.trim());
            if (uri.getScheme() == null) {
                this.skuImageUrl = "remoteImage://" + skuImageUrl.trim();
            } else {
                this.skuImageUrl = skuImageUrl.trim();
            }
        }
    }
    public void setSkuImageUrl(Object skuImageUrl) {
        // Routes through the String setter, so map values get the same blank check and scheme
        // handling.
        setSkuImageUrl(ToolUtil.change2String(skuImageUrl));
    }
    public String getConsno() {
        return consno;
    }

    public void setConsno(String consno) {
        this.consno = consno;
    }
    public void setConsno(Object consno) {
        this.consno = ToolUtil.change2String(consno);
    }
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
    public void setGrade(Object grade) {
        this.grade = ToolUtil.change2String(grade);
    }
    public String getManuno() {
        return manuno;
    }

    public void setManuno(String manuno) {
        this.manuno = manuno;
    }

    public void setManuno(Object manuno) {
        this.manuno = ToolUtil.change2String(manuno);
    }
    public String getManuName() {
        return manuName;
    }

    public void setManuName(String manuName) {
        this.manuName = manuName;
    }

    public void setManuName(Object manuName) {
        this.manuName = ToolUtil.change2String(manuName);
    }
    public Double getMinSalesPrice() {
        return minSalesPrice;
    }

    public void setMinSalesPrice(Double minSalesPrice) {
        this.minSalesPrice = minSalesPrice;
    }

    public void setMinSalesPrice(Object minSalesPrice) {
        this.minSalesPrice = ToolUtil.change2Double(minSalesPrice);
    }
    public Double getMaxSalesPrice() {
        return maxSalesPrice;
    }

    public void setMaxSalesPrice(Double maxSalesPrice) {
        this.maxSalesPrice = maxSalesPrice;
    }
    public void setMaxSalesPrice(Object maxSalesPrice) {
        this.maxSalesPrice = ToolUtil.change2Double(maxSalesPrice);
    }
    public Double getFinQty() {
        return finQty;
    }

    public void setFinQty(Double finQty) {
        this.finQty = finQty;
    }

    public void setFinQty(Object finQty) {
        this.finQty = ToolUtil.change2Double(finQty);
    }
    /**
     * Copies each field from a map keyed by R.id constants. A missing key yields null from get,
     * and that null is passed to the Object setter for conversion. A null map throws
     * NullPointerException.
     */
    public static SkuInfo change2SkuInfo(Map<Integer, Object> data) {
        SkuInfo result = new SkuInfo();
        result.setSkuno(data.get(R.id.skuno));
        result.setSkuName(data.get(R.id.skuName));
        result.setSkuSpec(data.get(R.id.skuSpec));
        result.setBcd(data.get(R.id.bcd));
        result.setSalUnit(data.get(R.id.salUnit));
        result.setPackageQty(data.get(R.id.packageQty));
        result.setSkuType(data.get(R.id.skuType));
        result.setCateno(data.get(R.id.cateno));
        result.setCateName(data.get(R.id.cateName));
        result.setBrandno(data.get(R.id.brandno));
        result.setBrandName(data.get(R.id.brandName));
        // The member price arrives under the memberPrice key but is stored in price.
        result.setPrice(data.get(R.id.memberPrice));
        result.setInTax(data.get(R.id.inTax));
        result.setOutTax(data.get(R.id.outTax));
        result.setFreeTax(data.get(R.id.freeTax));
        result.setMemberStatus(data.get(R.id.memberStatus));
        result.setMemberPointRule(data.get(R.id.memberPointRule));
        result.setMaterialInfo(data.get(R.id.materialInfo));
        result.setEffectInfo(data.get(R.id.effectInfo));
        result.setPlace(data.get(R.id.place));
        result.setShelfLife(data.get(R.id.shelfLife));
        result.setToxicity(data.get(R.id.toxicity));
        result.setNotes(data.get(R.id.notes));
        result.setSkuImageUrl(data.get(R.id.skuImageUrl));
        result.setConsno(data.get(R.id.consno));
        result.setGrade(data.get(R.id.grade));
        result.setManuno(data.get(R.id.manuno));
        result.setManuName(data.get(R.id.manuName));
        result.setMinSalesPrice(data.get(R.id.minSalesPrice));
        result.setMaxSalesPrice(data.get(R.id.maxSalesPrice));
        // paycnt and skugrade are not read from the map, so they keep their defaults of 0 and 0.0.
        result.setFinQty(data.get(R.id.finQty));
        return result;
    }
}
