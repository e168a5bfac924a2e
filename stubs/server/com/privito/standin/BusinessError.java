/*
 * Stand-in for the ERP server's business exception: thrown by an action, sent as
 * {"business_error":true,"business_error_information":message}.
 */
package com.privito.standin;

public class BusinessError extends RuntimeException {
	public BusinessError(String message) {
		super(message);
	}
}
