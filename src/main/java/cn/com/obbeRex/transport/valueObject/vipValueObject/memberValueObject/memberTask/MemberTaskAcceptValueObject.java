package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberTask;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员任务接受
 */
public class MemberTaskAcceptValueObject extends LogInfoValueObject implements Serializable {
}
