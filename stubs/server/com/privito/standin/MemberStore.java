/*
 * Stand-in for the ERP server's member tables: the members (farmers) with what they hold
 * (cards, addresses, crops with their follow-ups, coupons, family), starting from seed-members.json.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MemberStore {
	/** Members by memberno, in the order they were added. */
	private final Map<String, MemberValueObject> members = Collections.synchronizedMap(new LinkedHashMap<String, MemberValueObject>());
	/** When each member was added (the member report's indate). */
	private final Map<String, Date> inDates = Collections.synchronizedMap(new LinkedHashMap<String, Date>());
	/** Sequence of the tuids of addresses, crops and crop follow-ups (the seed's are below 1000). */
	private final AtomicInteger tuids = new AtomicInteger(1000);

	public MemberStore() {
		List<MemberValueObject> seed = Store.GSON.fromJson(Store.seed("seed-members.json"),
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
		return memberno == null ? null : members.get(memberno);
	}

	/** The member of memberno, else a business error. */
	public MemberValueObject requireMember(String memberno) {
		MemberValueObject member = getMember(memberno);
		if (member == null) {
			throw new BusinessError("会员不存在：" + memberno);
		}
		return member;
	}

	/** Adds a member, or replaces the one with its memberno (keeping when it was added). */
	public void addMember(MemberValueObject member) {
		synchronized (members) {
			if (!inDates.containsKey(member.getMemberno())) {
				// one second apart, so the newest member is always first by indate
				inDates.put(member.getMemberno(), new Date(System.currentTimeMillis() + inDates.size() * 1000L));
			}
			members.put(member.getMemberno(), member);
		}
	}

	public Date getInDate(String memberno) {
		return inDates.get(memberno);
	}

	/** The next memberno: HY and six digits, one above the highest held. */
	public String newMemberno() {
		int max = 0;
		for (MemberValueObject member : getMembers()) {
			if (member.getMemberno().matches("HY\\d+")) {
				max = Math.max(max, Integer.parseInt(member.getMemberno().substring(2)));
			}
		}
		return String.format("HY%06d", max + 1);
	}

	public int nextTuid() {
		return tuids.incrementAndGet();
	}

	/** The crop with the tuid, of any member; null when none. */
	public MemberCropValueObject findCrop(Integer cropTuid) {
		for (MemberValueObject member : getMembers()) {
			for (MemberCropValueObject crop : member.getMemberCrops()) {
				if (crop.getTuid().equals(cropTuid)) {
					return crop;
				}
			}
		}
		return null;
	}
}
