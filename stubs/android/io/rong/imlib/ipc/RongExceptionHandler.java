package io.rong.imlib.ipc;

import android.content.Context;

/**
 * Stand-in for RongCloud io.rong.imlib.ipc.RongExceptionHandler: the default uncaught-exception handler the
 * IM SDK installs; it hands every uncaught exception on to the handler that was set before it.
 */
public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler previous;

	public RongExceptionHandler(Context context) {
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}
}
