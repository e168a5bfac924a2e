/*
 * Stand-in for the reports of My centre: orders, shipments, returns, statements, performance.
 */
package com.privito.standin;

final class MyCentreActions {
	private MyCentreActions() {
	}

	static void register(final StandInServer server) {
	}
}
