package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberAccount;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员账户
 */
public class MemberAccountValueObject extends LogInfoValueObject implements Serializable {
}
