/*
 * Stand-in for the ERP server's shared services: file upload and image download, the area service
 * (loadNewArea!*.action) and the article pages (/acerp_fxcommon/article/view/<tuid>.jhtml).
 */
package com.privito.standin;

import com.google.gson.JsonObject;

final class CommonActions {
	private CommonActions() {
	}

	static void register(final StandInServer server) {
		// multipart: file part "resource"
		server.registerOpen(StandInServer.BUSINESS + "updateResource.action", new Action() {
			public Object handle(Request request) {
				RawReply file = request.file("resource");
				if (file == null) {
					throw new BusinessError("没有上传文件");
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("fileUrl", request.getStore().putFile(file.getFileName(), file.getBody()));
				return reply;
			}
		});
		// fileUrl
		server.registerOpen(StandInServer.BUSINESS + "downloadResource!showImage.action", new Action() {
			public Object handle(Request request) {
				RawReply file = request.getStore().getFile(request.field("fileUrl"));
				if (file == null) {
					throw new BusinessError("文件不存在：" + request.field("fileUrl"));
				}
				return file;
			}
		});
		server.registerOpen(StandInServer.BUSINESS + "loadNewArea!getProvinces.action", new Action() {
			public Object handle(Request request) {
				return request.getStore().getAreas().getProvinces();
			}
		});
		server.registerOpen(StandInServer.BUSINESS + "loadNewArea!getCities.action", new Action() {
			public Object handle(Request request) {
				return request.getStore().getAreas().getCities(request.intParam("provinceId"));
			}
		});
		server.registerOpen(StandInServer.BUSINESS + "loadNewArea!getCounties.action", new Action() {
			public Object handle(Request request) {
				return request.getStore().getAreas().getCounties(request.intParam("cityId"));
			}
		});
		server.registerOpen(StandInServer.BUSINESS + "loadNewArea!getTowns.action", new Action() {
			public Object handle(Request request) {
				return request.getStore().getAreas().getTowns(request.intParam("countyId"));
			}
		});
		server.registerOpen(StandInServer.BUSINESS + "loadNewArea!getVillages.action", new Action() {
			public Object handle(Request request) {
				return request.getStore().getAreas().getVillages(request.intParam("townId"));
			}
		});
		final String articlePath = StandInServer.COMMON + "article/view/";
		server.register(articlePath, new Action() {
			public Object handle(Request request) {
				String tuid = request.getPath().substring(articlePath.length()).replace(".jhtml", "");
				JsonObject article = request.getStore().getArticle(tuid);
				if (article == null) {
					return RawReply.html(404, "<html><head><meta charset=\"UTF-8\"><title>文章不存在</title></head><body>文章不存在</body></html>");
				}
				String title = escape(article.get("title").getAsString());
				return RawReply.html(200, "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title
						+ "</h1><p>" + escape(article.get("chkdate").getAsString()) + "</p>" + article.get("content").getAsString() + "</body></html>");
			}
		});
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
