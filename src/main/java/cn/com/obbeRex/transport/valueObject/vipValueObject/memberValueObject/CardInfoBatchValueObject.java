package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 批量卡
 */
public class CardInfoBatchValueObject extends LogInfoValueObject implements Serializable {
}
