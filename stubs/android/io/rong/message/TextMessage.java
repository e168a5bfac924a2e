package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud io.rong.message.TextMessage: a plain text message body.
 */
public class TextMessage extends MessageContent {
	private String content;

	public TextMessage(String content) {
		this.content = content;
	}

	public static TextMessage obtain(String content) {
		return new TextMessage(content);
	}

	public String getContent() {
		return content;
	}
}
