package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX: the share request.
 */
public class SendMessageToWX {
	public static class Req extends BaseReq {
		/**
		 * 发给微信朋友
		 */
		public static final int WXSceneSession = 0;

		/**
		 * 发到朋友圈
		 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
