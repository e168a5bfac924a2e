package cn.com.obbeRex.transport.valueObject.basisValueObject.otherValueObject.manufacturerValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.AbstractBasisValueObject;

import java.io.Serializable;

/**
 * 制造商
 */
public class ManufacturerValueObject extends AbstractBasisValueObject implements Serializable {
}
