package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * Stand-in for RongCloud IMKit io.rong.imkit.widget.provider.ImageInputProvider: the "picture" plugin of the
 * chat input bar (the stand-in chat screen has no plugins; RongIM takes the list and uses none).
 */
public class ImageInputProvider extends InputProvider.ExtendProvider {
	public ImageInputProvider(RongContext context) {
		super(context);
	}
}
