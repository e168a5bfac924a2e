/*
 * Stand-in for the ordering and paying part of the ERP server: products, prices, promotions, orders, payments.
 */
package com.privito.standin;

final class OrderActions {
	private OrderActions() {
	}

	static void register(final StandInServer server) {
	}
}
