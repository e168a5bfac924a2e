package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage: a message to share (title,
 * description and the shared object).
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * 分享的对象
	 */
	public interface IMediaObject {
	}
}
