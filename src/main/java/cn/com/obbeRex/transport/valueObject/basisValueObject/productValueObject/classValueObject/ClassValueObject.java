/*
 * Product class bean with a code and a name; className has a getter but no setter here, so a newly
 * built instance returns null for it.
 */
package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.classValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.AbstractBasisValueObject;

import java.io.Serializable;

/**
 * 商品类别
 */
public class ClassValueObject extends AbstractBasisValueObject implements Serializable {

	private String classno;	// 类别编码
	private String className;	// 类别名称

	public String getClassno() { return classno; }
	public void setClassno(String classno) { this.classno = classno; }
	public String getClassName() { return className; }
}
