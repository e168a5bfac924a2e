/*
 * Stand-in for the members (farmers) part of the ERP server: members, families, addresses, crops, crop follow-ups.
 */
package com.privito.standin;

final class MemberActions {
	private MemberActions() {
	}

	static void register(final StandInServer server) {
	}
}
