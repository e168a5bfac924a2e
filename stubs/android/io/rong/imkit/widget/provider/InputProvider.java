package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * Stand-in for RongCloud IMKit io.rong.imkit.widget.provider.InputProvider: a plugin of the chat input bar.
 */
public abstract class InputProvider {
	public InputProvider(RongContext context) {
	}

	/**
	 * 扩展栏(+号)里的插件
	 */
	public static abstract class ExtendProvider extends InputProvider {
		public ExtendProvider(RongContext context) {
			super(context);
		}
	}
}
