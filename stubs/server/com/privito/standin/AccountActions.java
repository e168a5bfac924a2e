/*
 * Stand-in for the service-point registration, photos and account actions of the ERP server.
 */
package com.privito.standin;

final class AccountActions {
	private AccountActions() {
	}

	static void register(final StandInServer server) {
	}
}
