package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.cropQuestion;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 作物问题
 */
public class CropQuestionValueObject extends LogInfoValueObject implements Serializable {
}
