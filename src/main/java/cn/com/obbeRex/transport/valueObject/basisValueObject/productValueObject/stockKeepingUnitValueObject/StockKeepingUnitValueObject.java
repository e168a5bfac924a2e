/*
 * Carries one stock-keeping unit: barcode, names, prices with their bounds, taxes, stock-in and
 * stock-out modes, inspection data, brand, category, manufacturer and class links. Most members
 * only store and return a field. Two setters do more: setSkuno passes a tagged keyword to the
 * inherited addKeyWord, and setClassnos turns each class code into a ClassValueObject appended to
 * the classes collection. The constructor creates that collection, and setClassnos depends on it
 * being present. Every number, flag and date is a boxed type or a reference, so null means the
 * value was never set.
 */
package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.otherValueObject.manufacturerValueObject.ManufacturerValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.brandValueObject.BrandValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.categoryValueObject.CategoryValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.classValueObject.ClassValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 库存商品SKU值对象
 */
public class StockKeepingUnitValueObject extends LogInfoValueObject implements
		Serializable {

	/**
	 * Stored as given and not tagged as a keyword, unlike skuno.
	 */
	private String cropno; // 企业ID

	public String getCropno() {
		return cropno;
	}

	public void setCropno(String cropno) {
		this.cropno = cropno;
	}

	/**
	 * The deposit is kept as a Double; this class applies no range or rounding.
	 */
	private Double depositAmt; // 商品押金

	public Double getDepositAmt() {
		return depositAmt;
	}

	public void setDepositAmt(Double depositAmt) {
		this.depositAmt = depositAmt;
	}

	// 规格信息
	private Collection<StockKeepingUnitItemValueObject> stockKeepingUnitItems = new ArrayList<StockKeepingUnitItemValueObject>(
			0);

	/**
	 * Returns the live collection, so additions made by a caller land in this object. It starts as
	 * an empty ArrayList with zero initial capacity, and the setter replaces it by reference.
	 */
	public Collection<StockKeepingUnitItemValueObject> getStockKeepingUnitItems() {
		return stockKeepingUnitItems;
	}

	public void setStockKeepingUnitItems(
			Collection<StockKeepingUnitItemValueObject> stockKeepingUnitItems) {
		this.stockKeepingUnitItems = stockKeepingUnitItems;
	}

	private Integer toxicity; // 农药毒性分级

	public Integer getToxicity() {
		return toxicity;
	}

	public void setToxicity(Integer toxicity) {
		this.toxicity = toxicity;
	}

	/**
	 * This is an Integer flag with no value check here; null means it was not set.
	 */
	private Integer qcVld; // 是否有质检信息
	/**
	 * This holds the array last passed to setClassnos, kept by reference; the derived
	 * ClassValueObjects live in classes.
	 */
	private String[] classnos; // 商品分类码数组

	public Integer getQcVld() {
		return qcVld;
	}

	public void setQcVld(Integer qcVld) {
		this.qcVld = qcVld;
	}

	public String[] getClassnos() {
		return classnos;
	}

	/**
	 * Stores the array and then appends one ClassValueObject per code to classes. Earlier entries
	 * are never cleared, so results add up across calls. On a fresh object, {"A","B"} gives two
	 * entries, and a later {"C"} leaves three. A null array stores null and adds nothing. An empty
	 * array adds nothing. If classes was set to null through setClasses, a non-null array throws
	 * NullPointerException at the add.
	 */
	public void setClassnos(String[] classnos) {
		this.classnos = classnos;

		if (this.classnos != null) {
			ClassValueObject cvo;
			for (int i = 0; i < this.classnos.length; i++) {
				cvo = new ClassValueObject();
				cvo.setClassno(this.classnos[i]);
				// Each code gets its own new ClassValueObject, and only its classno is filled in.
				this.classes.add(cvo);
			}
		}
	}

	/**
	 * This manufacturer reference is stored as passed; no keyword or cross-check comes from it.
	 */
	private ManufacturerValueObject manu; // 制造商值对象

	public ManufacturerValueObject getManu() {
		return manu;
	}

	public void setManu(ManufacturerValueObject manu) {
		this.manu = manu;
	}

	/**
	 * The fields from here on are plain storage, each read and written only by its own getter and
	 * setter.
	 */
	private String bcd; // 条码
	private BrandValueObject brand; // 品牌
	private CategoryValueObject category; // 商品分类
	private Integer check; // 是否抽检
	private Date checkDate; // 抽检日期
	private String checkPsn; // 抽检人员
	private String consno; // 部门
	/**
	 * The conversion quantity and unit are independent fields; no code here multiplies or checks
	 * them against packageQty.
	 */
	private Double covQty; // 转换数量
	private String covUnit; // 转换单位
	private Double dcPrice; // 促销价
	private Integer discount; // 是否允许打折
	private String effectInfo; // 营养成分
	private Integer freeTax; // 是否含税
	private String grade; // 商品等级
	private Date inDate; // 入库日期
	private String inPsn; // 入库人员
	private Integer inStatus; // 入库模式
	/**
	 * The input tax here and outTax are stored side by side, and nothing here derives a price from
	 * them.
	 */
	private Double inTax; // 进项税

	private String materialInfo; // 原辅料
	private Double memberPointRule; // 会员积分提成比例
	private Double memberPrice; // 会员价
	private Integer memberStatus; // 会员状态
	/**
	 * The price bounds come in min/max pairs for purchase, retail and promotion prices. This class
	 * never checks that min ≤ max or that the matching price falls between them.
	 */
	private Double maxPurPrice; // 商品参考进价上限
	private Double minPurPrice; // 商品进价下限
	private Double maxSalesPrice; // 商品建议零售价上限
	private Double minSalesPrice; // 商品建议零售价下限
	private Double maxDcPrice; // 促销价上限
	private Double minDcPrice; // 促销价下限
	private String whno; // 仓库编码
	private Integer multiDiscount; // 是否允许积分打折
	private String notes; // 备注
	private Integer outStatus; // 出库模式
	private Double outTax; // 销项税
	private Double packageQty; // 包装数量
	private String photo; // 照片
	private String place; // 产地
	private Integer priceCustomize; // 是否可改价
	private Double purPrice; // 商品参考进价
	private Double salePrice; // 商品建议零售价
	private String salUnit; // 零售单位
	private Integer shareRate; // 共享比率
	private Integer shelfLife; // 货架期
	private String skuName; // SKU名称
	private String skuno; // SKU编码
	private Integer skuType; // 商品类型
	private String spec; // 规格
	private Integer status; // SKU状态
	private Date statusDate; // 建档日期
	private Integer unBox; // 是否可拆零
	/**
	 * The constructor sets this to an empty ArrayList. setClassnos adds to it, and setClasses
	 * replaces it.
	 */
	private Collection<ClassValueObject> classes;
	private Integer weighTyp;// 称重收银标示
	private String sayno;//口语化名称
	private Double wslPrice;//批发价
	


	/**
	 * The wholesale price has no link to the other price fields in this class.
	 */
	public Double getWslPrice() {
		return wslPrice;
	}

	public void setWslPrice(Double wslPrice) {
		this.wslPrice = wslPrice;
	}

	public Double getCovQty() {
		return covQty;
	}

	public void setCovQty(Double covQty) {
		this.covQty = covQty;
	}

	public String getCovUnit() {
		return covUnit;
	}

	public void setCovUnit(String covUnit) {
		this.covUnit = covUnit;
	}

	public String getSayno() {
		return sayno;
	}

	public void setSayno(String sayno) {
		this.sayno = sayno;
	}

	public Integer getWeighTyp() {
		return weighTyp;
	}

	public void setWeighTyp(Integer weighTyp) {
		this.weighTyp = weighTyp;
	}

	/**
	 * Returns the live collection, including any entries setClassnos appended.
	 */
	public Collection<ClassValueObject> getClasses() {
		return classes;
	}

	/**
	 * Replaces the collection by reference and leaves classnos unchanged, so the two can disagree
	 * afterward.
	 */
	public void setClasses(Collection<ClassValueObject> classes) {
		this.classes = classes;
	}

	/**
	 * Only classes is created here; stockKeepingUnitItems is set at its declaration, and every
	 * other field starts null.
	 */
	public StockKeepingUnitValueObject() {
		this.classes = new ArrayList<ClassValueObject>();
	}

	public String getBcd() {
		return bcd;
	}

	/**
	 * The barcode is stored as given, with no format check and no keyword tag.
	 */
	public void setBcd(String bcd) {
		this.bcd = bcd;
	}

	public BrandValueObject getBrand() {
		return brand;
	}

	public void setBrand(BrandValueObject brand) {
		this.brand = brand;
	}

	public CategoryValueObject getCategory() {
		return category;
	}

	public void setCategory(CategoryValueObject category) {
		this.category = category;
	}

	/**
	 * This inspection flag goes with checkDate and checkPsn, but each of the three is set on its
	 * own with no consistency check.
	 */
	public Integer getCheck() {
		return check;
	}

	public void setCheck(Integer check) {
		this.check = check;
	}

	public Date getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(Date checkDate) {
		this.checkDate = checkDate;
	}

	public String getCheckPsn() {
		return checkPsn;
	}

	public void setCheckPsn(String checkPsn) {
		this.checkPsn = checkPsn;
	}

	public String getConsno() {
		return consno;
	}

	public void setConsno(String consno) {
		this.consno = consno;
	}

	public Double getDcPrice() {
		return dcPrice;
	}

	public void setDcPrice(Double dcPrice) {
		this.dcPrice = dcPrice;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public String getEffectInfo() {
		return effectInfo;
	}

	public void setEffectInfo(String effectInfo) {
		this.effectInfo = effectInfo;
	}

	/**
	 * This flag is an Integer with no value check; null means unset.
	 */
	public Integer getFreeTax() {
		return freeTax;
	}

	public void setFreeTax(Integer freeTax) {
		this.freeTax = freeTax;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Date getInDate() {
		return inDate;
	}

	public void setInDate(Date inDate) {
		this.inDate = inDate;
	}

	public String getInPsn() {
		return inPsn;
	}

	public void setInPsn(String inPsn) {
		this.inPsn = inPsn;
	}

	public Integer getInStatus() {
		return inStatus;
	}

	public void setInStatus(Integer inStatus) {
		this.inStatus = inStatus;
	}

	public Double getInTax() {
		return inTax;
	}

	public void setInTax(Double inTax) {
		this.inTax = inTax;
	}

	public String getMaterialInfo() {
		return materialInfo;
	}

	public void setMaterialInfo(String materialInfo) {
		this.materialInfo = materialInfo;
	}

	/**
	 * The member points ratio is stored as a Double, and nothing here computes points from it.
	 */
	public Double getMemberPointRule() {
		return memberPointRule;
	}

	public void setMemberPointRule(Double memberPointRule) {
		this.memberPointRule = memberPointRule;
	}

	public Double getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(Double memberPrice) {
		this.memberPrice = memberPrice;
	}

	public Integer getMemberStatus() {
		return memberStatus;
	}

	public void setMemberStatus(Integer memberStatus) {
		this.memberStatus = memberStatus;
	}

	public Integer getMultiDiscount() {
		return multiDiscount;
	}

	public void setMultiDiscount(Integer multiDiscount) {
		this.multiDiscount = multiDiscount;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Integer getOutStatus() {
		return outStatus;
	}

	public void setOutStatus(Integer outStatus) {
		this.outStatus = outStatus;
	}

	public Double getOutTax() {
		return outTax;
	}

	public void setOutTax(Double outTax) {
		this.outTax = outTax;
	}

	public Double getPackageQty() {
		return packageQty;
	}

	public void setPackageQty(Double packageQty) {
		this.packageQty = packageQty;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public Integer getPriceCustomize() {
		return priceCustomize;
	}

	public void setPriceCustomize(Integer priceCustomize) {
		this.priceCustomize = priceCustomize;
	}

	/**
	 * This price and its bounds, minPurPrice and maxPurPrice, are set separately; the setter does
	 * not clamp it.
	 */
	public Double getPurPrice() {
		return purPrice;
	}

	public void setPurPrice(Double purPrice) {
		this.purPrice = purPrice;
	}

	/**
	 * The setter does not check this against minSalesPrice or maxSalesPrice.
	 */
	public Double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Double salePrice) {
		this.salePrice = salePrice;
	}

	public String getSalUnit() {
		return salUnit;
	}

	public void setSalUnit(String salUnit) {
		this.salUnit = salUnit;
	}

	public Integer getShareRate() {
		return shareRate;
	}

	public void setShareRate(Integer shareRate) {
		this.shareRate = shareRate;
	}

	public Integer getShelfLife() {
		return shelfLife;
	}

	public void setShelfLife(Integer shelfLife) {
		this.shelfLife = shelfLife;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getSkuno() {
		return skuno;
	}

	/**
	 * A null code is stored without a keyword. Otherwise "stockKeepingUnit.skuno:" plus the code
	 * goes to addKeyWord; for example, "K9" gives "stockKeepingUnit.skuno:K9". Each non-null call
	 * passes another keyword.
	 */
	public void setSkuno(String skuno) {
		this.skuno = skuno;
		if (this.skuno != null) {
			this.addKeyWord("stockKeepingUnit.skuno:" + this.skuno);
		}
	}

	public Integer getSkuType() {
		return skuType;
	}

	public void setSkuType(Integer skuType) {
		this.skuType = skuType;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getStatusDate() {
		return statusDate;
	}

	public void setStatusDate(Date statusDate) {
		this.statusDate = statusDate;
	}

	public Integer getUnBox() {
		return unBox;
	}

	public void setUnBox(Integer unBox) {
		this.unBox = unBox;
	}

	/**
	 * This upper bound is stored alone; a value below minPurPrice is accepted.
	 */
	public Double getMaxPurPrice() {
		return maxPurPrice;
	}

	public void setMaxPurPrice(Double maxPurPrice) {
		this.maxPurPrice = maxPurPrice;
	}

	public Double getMinPurPrice() {
		return minPurPrice;
	}

	public void setMinPurPrice(Double minPurPrice) {
		this.minPurPrice = minPurPrice;
	}

	public Double getMaxSalesPrice() {
		return maxSalesPrice;
	}

	public void setMaxSalesPrice(Double maxSalesPrice) {
		this.maxSalesPrice = maxSalesPrice;
	}

	public Double getMinSalesPrice() {
		return minSalesPrice;
	}

	public void setMinSalesPrice(Double minSalesPrice) {
		this.minSalesPrice = minSalesPrice;
	}

	/**
	 * The warehouse code is a bare string, unlike brand and category, which are full value
	 * objects.
	 */
	public String getWhno() {
		return whno;
	}

	public void setWhno(String whno) {
		this.whno = whno;
	}

	/**
	 * This promotion-price bound is stored without a check against dcPrice or minDcPrice.
	 */
	public Double getMaxDcPrice() {
		return maxDcPrice;
	}

	public void setMaxDcPrice(Double maxDcPrice) {
		this.maxDcPrice = maxDcPrice;
	}

	public Double getMinDcPrice() {
		return minDcPrice;
	}

	public void setMinDcPrice(Double minDcPrice) {
		this.minDcPrice = minDcPrice;
	}

}
