package com.privito.acerp4fengxinBusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import android.widget.EditText;

import com.privito.acerp4fengxinBusiness.activity.IndexActivity;
import com.privito.acerp4fengxinBusiness.activity.login.LoginActivity;
import com.privito.acerp4fengxinBusiness.activity.toastService.ToastRequestErrorInfoService;
import com.privito.standin.StandInServer;

import com.privito.acerp4fengxinBusiness.model.SettingInfo;
import com.privito.acerp4fengxinBusiness.util.FastDoubleClickUtil;
import com.privito.dbAppRequest2.request.RequestInstance;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Base of the app's tests: the stand-in server runs in-process on a free port and the server
 * address setting points the app at it before MyApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
		System.setProperty("acerp.server", server.getBaseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Each test is a new start of the app on a new device; the app keeps its settings, the time of
	 * the last tap, its chat connection and its crash handler in static state that outlives the test in
	 * Robolectric's class loader (whose clock starts again with each test), so they are reset after each test.
	 */
	@After
	public void forgetSettings() throws Exception {
		// the requests still on their way are answered within the test that sent them
		waitForRequests();
		Field values = SettingInfo.class.getDeclaredField("values");
		values.setAccessible(true);
		((Map<?, ?>) values.get(SettingInfo.getInstance())).clear();
		Field lastClickTime = FastDoubleClickUtil.class.getDeclaredField("lastClickTime");
		lastClickTime.setAccessible(true);
		lastClickTime.setLong(null, Long.MIN_VALUE / 2);
		// the chat connection and the crash handler end with the app's process
		Field chatUser = RongIMClient.class.getDeclaredField("currentUserId");
		chatUser.setAccessible(true);
		chatUser.set(RongIMClient.getInstance(), null);
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * The app's request executor, counting each request from the moment the app hands it on until its
	 * callbacks, which hand the answer to the main looper, have returned.
	 */
	private static class CountingExecutor extends ThreadPoolExecutor {
		private final AtomicInteger pending = new AtomicInteger();

		CountingExecutor() {
			super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}

		@Override
		public void execute(Runnable command) {
			pending.incrementAndGet();
			super.execute(command);
		}

		@Override
		protected void afterExecute(Runnable command, Throwable thrown) {
			pending.decrementAndGet();
		}
	}

	@Before
	public void countRequests() throws Exception {
		Field executor = RequestInstance.class.getDeclaredField("executor");
		executor.setAccessible(true);
		if (!(executor.get(RequestInstance.getInstance()) instanceof CountingExecutor)) {
			executor.set(RequestInstance.getInstance(), new CountingExecutor());
		}
	}

	/** Waits until every request sent has been answered and its answer handled on the main looper. */
	protected static void waitForRequests() throws Exception {
		Field executor = RequestInstance.class.getDeclaredField("executor");
		executor.setAccessible(true);
		final CountingExecutor requests = (CountingExecutor) executor.get(RequestInstance.getInstance());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// an answer is on the main looper before its request stops counting
				return requests.pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper and the request threads until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Starts the services that the app asked for, as Android would (the toast service). */
	protected static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Service service = Robolectric.buildService(ToastRequestErrorInfoService.class, intent).create().get();
			service.onStart(intent, 1);
		}
	}

	/** Waits for the next activity that the given one starts, and starts it. */
	protected static <T extends Activity> T nextActivity(final Activity from, Class<T> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		if (!type.getName().equals(started[0].getComponent().getClassName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Signs in as the seed's user bis_zhang through the sign-in screen and returns the main tabs. */
	protected static IndexActivity signIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, null).get();
		((EditText) login.findViewById(R.id.et_userCode)).setText("zhang");
		((EditText) login.findViewById(R.id.et_passWord)).setText("123456");
		login.findViewById(R.id.button_login_main).performClick();
		return nextActivity(login, IndexActivity.class);
	}

	/** Starts the activity of a tab of the main tabs ("index", "friend", "vip", "myCenter"), as Android would. */
	protected static Activity tab(IndexActivity index, String tag) {
		Intent intent = shadowOf(shadowOf(index.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return start(getActivityClass(intent), intent).get();
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> getActivityClass(Intent intent) {
		try {
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until a toast with the text shows. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** The width of the picture an image view shows, 0 when none. */
	protected static int shown(View view) {
		Drawable drawable = ((ImageView) view).getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
	}

	protected static File png(int width, int height) throws Exception {
		File file = File.createTempFile("picture", ".png");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** The texts that a view tree shows, one line each. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
