package cn.com.obbeRex.transport.valueObject.basisValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 基础资料值对象的基类
 */
public abstract class AbstractBasisValueObject extends LogInfoValueObject implements Serializable {
}
