package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.cropQuestion;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 作物问题问答
 */
public class CropQuestionItemValueObject extends LogInfoValueObject implements Serializable {
}
