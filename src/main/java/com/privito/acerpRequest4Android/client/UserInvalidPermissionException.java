/*
 * An empty business exception type that adds no members of its own.
 */
package com.privito.acerpRequest4Android.client;

import cn.com.huangwei.businessException.BusinessException;

public class UserInvalidPermissionException extends BusinessException{

}
