/*
 * Stand-in for the chat and map-picker actions of the ERP server (group-message member lists, shops).
 */
package com.privito.standin;

final class ChatActions {
	private ChatActions() {
	}

	static void register(final StandInServer server) {
	}
}
