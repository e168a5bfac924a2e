package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员卡明细
 */
public class CardDetailValueObject extends LogInfoValueObject implements Serializable {
}
