package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud io.rong.message.ImageMessage: an image message body (the stand-in chat only
 * sends text; this type is here for the callers' instanceof checks).
 */
public class ImageMessage extends MessageContent {
	private Uri remoteUri;

	public ImageMessage(Uri remoteUri) {
		this.remoteUri = remoteUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}
}
