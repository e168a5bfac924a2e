package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud io.rong.message.VoiceMessage: a voice message body (the stand-in chat only
 * sends text; this type is here for the callers' instanceof checks).
 */
public class VoiceMessage extends MessageContent {
	private Uri uri;

	public VoiceMessage(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}
}
