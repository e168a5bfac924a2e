package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud io.rong.message.RichContentMessage: a picture-and-text message body (the stand-in
 * chat only sends text; this type is here for the callers' instanceof checks).
 */
public class RichContentMessage extends MessageContent {
	private String content;

	public RichContentMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
