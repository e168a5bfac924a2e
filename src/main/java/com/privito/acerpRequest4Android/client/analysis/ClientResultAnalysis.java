/*
 * Parses a server response string into JSON and turns error flags in a JSON object into
 * exceptions. It overrides a hook of DefaultRequestResultAnalysis. Parsing uses the JSON builder
 * held by the ClientInstance singleton. Flags are checked in a fixed order (business, system,
 * permission, logon), and the parsed value is returned only when none is set.
 */
package com.privito.acerpRequest4Android.client.analysis;

import cn.com.huangwei.businessException.BusinessException;
import cn.com.huangwei.businessException.LogonException;
import cn.com.huangwei.businessException.SystemException;

import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.acerpRequest4Android.client.UserInvalidPermissionException;
import com.privito.dbAppRequest2.request.analysis.DefaultRequestResultAnalysis;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.privitoJson.jsonAnalysis.Json;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

public class ClientResultAnalysis extends DefaultRequestResultAnalysis {

	protected Object analysisStringResult(RequestInfo requestInfo,TransportResult transportResult, String resultString) {
		Json jsonResult = ClientInstance.getInstance().getJsonBuilder().fromJson(resultString);
		if(jsonResult.isJsonObject()){
			JsonObject jsonObject = (JsonObject)jsonResult;
			// A flag counts only when present and true, and the first one set wins, so a response
			// carrying both business and system errors surfaces as a BusinessException.
			if(jsonObject.has("business_error") && jsonObject.getBoolean("business_error")){
				// A null or array message is replaced by a fixed text instead of being read with
				// getString.
				if(jsonObject.get("business_error_information").isNullObject() || jsonObject.get("business_error_information").isJsonArray()){
					throw new BusinessException("Error For Submit Params!");
				}else{
					throw new BusinessException(jsonObject.getString("business_error_information"));
				}
			}
			
			if(jsonObject.has("system_error") && jsonObject.getBoolean("system_error")){
				if(jsonObject.get("system_error_stackInformation").isNullObject() || jsonObject.get("system_error_stackInformation").isJsonArray()){
					throw new SystemException("java.lang.NullPointerException");
				}else{
					throw new SystemException(jsonObject.getString("system_error_stackInformation"));
				}
			}
			
			if(jsonObject.has("user_permission_invalid") && jsonObject.getBoolean("user_permission_invalid")){
				throw new UserInvalidPermissionException();
			}
			
			if(jsonObject.has("user_logon_session_invalid") && jsonObject.getBoolean("user_logon_session_invalid")){
				throw new LogonException();
			}
			
			return jsonObject;
		}else{
			// Results that are not objects, such as arrays, skip every flag check and are returned
			// as parsed.
			return jsonResult;
		}
	}
	
}
