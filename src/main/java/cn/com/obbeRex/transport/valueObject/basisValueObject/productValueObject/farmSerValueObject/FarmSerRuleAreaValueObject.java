package cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.farmSerValueObject;

import java.io.Serializable;

/**
 * 平台服务规则——服务区域子表
 */
public class FarmSerRuleAreaValueObject implements Serializable {
}
