package cn.com.obbeRex.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject;

import cn.com.obbeRex.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

/**
 * CRM任务
 */
public class CrmTaskValueObject extends LogInfoValueObject implements Serializable {
}
