package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员积分明细
 */
public class MemberDetailValueObject extends LogInfoValueObject implements Serializable {
}
