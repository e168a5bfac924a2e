package cn.com.obbeRex.transport.valueObject.vipValueObject.memberGradeValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员等级
 */
public class MemberGradeValueObject extends LogInfoValueObject implements Serializable {
}
