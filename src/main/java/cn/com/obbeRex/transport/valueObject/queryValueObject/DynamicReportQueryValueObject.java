package cn.com.obbeRex.transport.valueObject.queryValueObject;

import java.io.Serializable;

/**
 * 动态报表查询结果
 */
public class DynamicReportQueryValueObject extends QueryValueObject implements Serializable {
}
