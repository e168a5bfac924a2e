package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * Stand-in for RongCloud IMKit io.rong.imkit.widget.provider.CameraInputProvider: the "camera" plugin of the
 * chat input bar (the stand-in chat screen has no plugins; RongIM takes the list and uses none).
 */
public class CameraInputProvider extends InputProvider.ExtendProvider {
	public CameraInputProvider(RongContext context) {
		super(context);
	}
}
