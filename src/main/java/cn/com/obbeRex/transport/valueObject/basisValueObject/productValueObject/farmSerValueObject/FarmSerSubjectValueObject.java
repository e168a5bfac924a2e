/*
 * Describes a farm-service subject: its code, name, notes, executor type, pinyin mnemonic code and
 * a call-center reminder flag. Only the subject-code setter does extra work, passing a tagged
 * keyword to the inherited addKeyWord.
 */
package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.AbstractBasisValueObject;

/*
 * 农事服务主题 value object
 */
public class FarmSerSubjectValueObject extends AbstractBasisValueObject{

	private String subno;		//主题编码		
	private String subName;		//主题名称
	private String notes;		//备注	
	/**
	 * This and needCallCenter are boxed Integers, so null means unset; this class does not check
	 * their allowed values.
	 */
	private Integer exePsnType;	//执行人类型
	private String pyCode;		//拼音助记码
	private Integer needCallCenter;//是否呼叫中心需要提醒
	
	
	public Integer getNeedCallCenter() {
		return needCallCenter;
	}

	public void setNeedCallCenter(Integer needCallCenter) {
		this.needCallCenter = needCallCenter;
	}

	public String getPyCode() {
		return pyCode;
	}

	public void setPyCode(String pyCode) {
		this.pyCode = pyCode;
	}

	public String getSubno() {
		return subno;
	}

	public void setSubno(String subno) {
		this.subno = subno;
		// A null code is stored without a keyword; for example, "S01" becomes
		// "farmSerSubject.subno:S01".
		if(subno!=null){
			this.addKeyWord("farmSerSubject.subno:"+subno);
		}
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public Integer getExePsnType() {
		return exePsnType;
	}

	public void setExePsnType(Integer exePsnType) {
		this.exePsnType = exePsnType;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

}
