/*
 * Holds one WeChat SDK handle for the whole process. initInstace must run first to create and
 * register it; until then getInstance returns null. After that the instance shares web pages, and
 * getIWXAPI exposes the raw API to other SDK code.
 */
package com.privito.acerp4fengxinBusiness.util;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信实例: 注册到微信, 分享网页给微信朋友或朋友圈
 */
public class WxApiInstance {
	/**
	 * 微信的APP_ID
	 */
	public static final String APP_ID = "wx_acerp4fengxin";

	private static WxApiInstance instance;

	private Context context;

	private IWXAPI api;

	private WxApiInstance(Context context) {
		this.context = context;
		// The API is created and registered with APP_ID once, at construction; later calls reuse
		// it.
		this.api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		this.api.registerApp(APP_ID);
	}

	/**
	 * 创建微信实例(在Application中调用)
	 */
	public static void initInstace(Context context) {
		instance = new WxApiInstance(context);
	}

	public static WxApiInstance getInstance() {
		return instance;
	}

	public IWXAPI getIWXAPI() {
		return api;
	}

	/**
	 * 分享网页
	 * @param scene 0表示微信朋友, 1表示朋友圈
	 */
	public void shareWebPage2Wx(int scene, String url, String title, String description) {
		// If the WeChat app is not installed, the user gets a toast and no request is sent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您还没有安装微信, 无法分享", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		// Only 1 selects the timeline; 0 and any other value send to a chat session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
