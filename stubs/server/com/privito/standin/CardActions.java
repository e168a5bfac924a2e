/*
 * Stand-in for the member cards and coupons part of the ERP server.
 */
package com.privito.standin;

final class CardActions {
	private CardActions() {
	}

	static void register(final StandInServer server) {
	}
}
