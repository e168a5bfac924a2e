package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX: the share request and its result.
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

	/**
	 * 分享的结果(微信回调WXEntryActivity时带回)
	 */
	public static class Resp extends BaseResp {
	}
}
