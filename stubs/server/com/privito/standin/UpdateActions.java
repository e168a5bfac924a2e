/*
 * Stand-in for the update server (/dbAppUpdate): version check, package download and exception
 * logs. Plain form fields, no session.
 */
package com.privito.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class UpdateActions {
	private UpdateActions() {
	}

	static void register(final StandInServer server) {
		// oldVersion=softno|version
		server.register(StandInServer.UPDATE + "checkVersion.action", new Action() {
			public Object handle(Request request) {
				String[] old = request.field("oldVersion").split("\\|", 2);
				SoftwareVersion newest = request.getStore().findNewerVersion(old[0], old[1]);
				JsonObject reply = new JsonObject();
				reply.addProperty("hasNewVersion", newest != null);
				if (newest != null) {
					JsonObject version = new JsonObject();
					version.addProperty("version", newest.getVersion());
					version.addProperty("versionDesc", newest.getVersionDesc());
					version.addProperty("versionDate", newest.getVersionDate());
					reply.add("newVersion", version);
				}
				return reply;
			}
		});
		// version=softno|version
		server.register(StandInServer.UPDATE + "downloadSoftware.action", new Action() {
			public Object handle(Request request) {
				String[] wanted = request.field("version").split("\\|", 2);
				SoftwareVersion version = request.getStore().findVersion(wanted[0], wanted[1]);
				if (version == null) {
					throw new BusinessError("没有此版本：" + request.field("version"));
				}
				return RawReply.file(wanted[0] + "-" + wanted[1] + ".apk", version.getBytes());
			}
		});
		// version=softno|version, inPsn, exLog = hex of the log text (or "")
		server.register(StandInServer.UPDATE + "saveExceptionLog.action", new Action() {
			public Object handle(Request request) {
				String exLog = request.field("exLog");
				JsonObject log = new JsonObject();
				log.addProperty("version", request.field("version"));
				log.addProperty("inPsn", request.field("inPsn"));
				log.addProperty("exLog", exLog == null ? "" : new String(Request.hexToBytes(exLog), StandardCharsets.UTF_8));
				request.getStore().getExceptionLogs().add(log);
				return new JsonObject();
			}
		});
	}
}
