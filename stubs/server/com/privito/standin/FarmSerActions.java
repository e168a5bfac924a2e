/*
 * Stand-in for the farm-service part of the ERP server: services by status, subjects, adding, completing, transferring; home summary and articles.
 */
package com.privito.standin;

final class FarmSerActions {
	private FarmSerActions() {
	}

	static void register(final StandInServer server) {
	}
}
