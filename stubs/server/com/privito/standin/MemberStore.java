/*
 * Stand-in for the ERP server's member tables: the members (farmers) with what they hold
 * (cards, addresses, crops, coupons, family), starting from seed-members.json.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemberStore {
	/** Members by memberno, in the order they were added. */
	private final Map<String, MemberValueObject> members = Collections.synchronizedMap(new LinkedHashMap<String, MemberValueObject>());

	public MemberStore() {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		List<MemberValueObject> seed = gson.fromJson(new InputStreamReader(
				MemberStore.class.getResourceAsStream("seed-members.json"), StandardCharsets.UTF_8),
				new TypeToken<List<MemberValueObject>>() {}.getType());
		for (MemberValueObject member : seed) {
			addMember(member);
		}
	}

	public List<MemberValueObject> getMembers() {
		synchronized (members) {
			return new ArrayList<MemberValueObject>(members.values());
		}
	}

	public MemberValueObject getMember(String memberno) {
		return members.get(memberno);
	}

	public void addMember(MemberValueObject member) {
		members.put(member.getMemberno(), member);
	}
}
