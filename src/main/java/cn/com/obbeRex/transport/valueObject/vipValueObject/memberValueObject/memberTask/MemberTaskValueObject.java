package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberTask;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员任务
 */
public class MemberTaskValueObject extends LogInfoValueObject implements Serializable {
}
