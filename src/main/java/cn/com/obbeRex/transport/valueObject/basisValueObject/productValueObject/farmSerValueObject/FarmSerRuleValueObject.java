/*
 * Holds a farm-service contract rule: a rule code, an SKU code and name, notes, and child
 * collections of rule items and rule areas. Setting the rule code or the SKU code also hands a
 * tagged keyword to the inherited addKeyWord, so those two setters do more than store a value.
 */
package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.AbstractBasisValueObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 生产服务合约规则 值对象
 */
public class FarmSerRuleValueObject extends AbstractBasisValueObject{
	
	private String ruleCode;//规则编码
	private String skuno;//农事服务sku编码	
	private String skuName;
	private String notes;//备注
	
	/**
	 * Both child collections start as empty ArrayLists, so a fresh object returns non-null
	 * collections; the setters replace the reference with whatever is passed, null included.
	 */
	private Collection<FarmSerRuleItemValueObject> items = new ArrayList<FarmSerRuleItemValueObject>();//规则子项
	private Collection<FarmSerRuleAreaValueObject> areas = new ArrayList<FarmSerRuleAreaValueObject>();//规则区域
	
	public Collection<FarmSerRuleItemValueObject> getItems() {
		return items;
	}

	public void setItems(Collection<FarmSerRuleItemValueObject> items) {
		this.items = items;
	}	

	public Collection<FarmSerRuleAreaValueObject> getAreas() {
		return areas;
	}

	public void setAreas(Collection<FarmSerRuleAreaValueObject> areas) {
		this.areas = areas;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getRuleCode() {
		return ruleCode;
	}
	
	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
		// A null code is stored but adds no keyword; for example, setRuleCode("R1") passes
		// "farmSerRule.ruleCode:R1".
		if(ruleCode!=null){
			this.addKeyWord("farmSerRule.ruleCode:"+ruleCode);
		}
	}

	public String getSkuno() {
		return skuno;
	}
	
	public void setSkuno(String skuno) {
		this.skuno = skuno;
		if(skuno!=null){
			this.addKeyWord("farmSerRule.skuno:"+skuno);
		}
	}
	
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
}
