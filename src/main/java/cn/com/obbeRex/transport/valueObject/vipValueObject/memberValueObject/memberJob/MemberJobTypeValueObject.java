package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberJob;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员职位
 */
public class MemberJobTypeValueObject extends LogInfoValueObject implements Serializable {
}
