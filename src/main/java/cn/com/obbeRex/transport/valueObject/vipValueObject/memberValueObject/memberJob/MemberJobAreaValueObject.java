package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberJob;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员工作区域
 */
public class MemberJobAreaValueObject extends LogInfoValueObject implements Serializable {
}
