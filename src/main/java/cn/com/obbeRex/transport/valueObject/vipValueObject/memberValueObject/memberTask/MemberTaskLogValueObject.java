package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberTask;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员任务日志
 */
public class MemberTaskLogValueObject extends LogInfoValueObject implements Serializable {
}
