/*
 * Stand-in for the ERP server's service-point applications and the SMS codes it sent.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.basisValueObject.otherValueObject.busApplyValueObject.BusApplyValueObject;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountStore {
	private final Random random = new Random();
	/** The last code sent to each mobile (what the SMS would say). */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Mobiles whose code was checked right. */
	private final Set<String> verified = ConcurrentHashMap.newKeySet();
	private final List<BusApplyValueObject> applications = new CopyOnWriteArrayList<BusApplyValueObject>();

	String sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		return code;
	}

	boolean checkCode(String mobile, String code) {
		boolean right = mobile != null && code != null && code.equals(codes.get(mobile));
		if (right) {
			verified.add(mobile);
		}
		return right;
	}

	boolean isVerified(String mobile) {
		return mobile != null && verified.contains(mobile);
	}

	/** The code the SMS to mobile held, null when none was sent. */
	public String getValidCode(String mobile) {
		return codes.get(mobile);
	}

	public List<BusApplyValueObject> getApplications() {
		return applications;
	}
}
