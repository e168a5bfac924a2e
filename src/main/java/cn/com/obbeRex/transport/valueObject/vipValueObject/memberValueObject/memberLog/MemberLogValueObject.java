package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberLog;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员消息
 */
public class MemberLogValueObject extends LogInfoValueObject implements Serializable {
}
