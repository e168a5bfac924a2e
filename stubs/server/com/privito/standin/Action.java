/*
 * Stand-in for the ERP server's request handling: one action of the stand-in server
 * (business /acerp, sign-in /acerp_fxsso, update /dbAppUpdate, pages /acerp_fxcommon).
 */
package com.privito.standin;

/**
 * One served path. handle returns a JsonElement, a RawReply (file or page), or any other object,
 * which is sent as its Gson tree. A BusinessError becomes business_error, anything else thrown
 * becomes system_error.
 */
public interface Action {
	Object handle(Request request) throws Exception;
}
