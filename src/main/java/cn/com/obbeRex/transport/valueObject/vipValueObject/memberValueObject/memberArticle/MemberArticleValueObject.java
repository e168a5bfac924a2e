package cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberArticle;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * 会员文章
 */
public class MemberArticleValueObject extends LogInfoValueObject implements Serializable {
}
