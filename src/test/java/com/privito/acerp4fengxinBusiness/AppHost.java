/*
 * Runs the app as a scripted session rather than a test of expected results. run resolves and
 * starts the launcher activity, then hands control to follow, which idles the main looper and
 * builds each activity the app asks for. follow passes each new activity to show, which prints its
 * visible texts and saves a PNG. The -Dhost.steps entries then act on the last activity in stack,
 * each followed by a settling period. stack is shared by all three methods: show appends to it,
 * follow prunes finished entries, and run reads its top.
 */
package com.privito.acerp4fengxinBusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.activity.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app's host under Robolectric (not a test): starts the stand-in server (or uses -Dacerp.server),
 * creates MyApplication, launches the manifest's launcher activity, runs the main looper, starts each
 * activity the app asks for as Android would, and prints each screen's visible texts and saves a PNG
 * of it in target/host/. Optional input, -Dhost.steps, separated by ";":
 * type:&lt;id&gt;=&lt;text&gt;, click:&lt;id&gt;, tab:&lt;index|friend|vip|myCenter&gt;, back, wait:&lt;ms&gt;.
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dhost.steps="..."
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost extends AppTestBase {
	/**
	 * Every screen shown, in order; the last entry is the target of type, click and back. A tab's
	 * content activity is pushed right after its IndexActivity. Entry 0 is never pruned, so the
	 * list is never empty.
	 */
	private final List<Activity> stack = new ArrayList<Activity>();
	/**
	 * Numbers the PNG files; it is incremented before use, so the first file gets the prefix 01.
	 */
	private int shots;

	@Test
	public void run() throws Exception {
		// ACTION_MAIN plus CATEGORY_LAUNCHER, limited to the app's own package, resolves to the
		// manifest's launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		ResolveInfo launcher = app().getPackageManager().resolveActivity(main, 0);
		show(start(activityClass(launcher.activityInfo.name), main).get());
		// The first follow runs longer than the per-step 3000 ms, so startup requests and
		// redirects can finish.
		follow(5000);
		String steps = System.getProperty("host.steps", "");
		// An empty property still yields one empty string; the length check below skips it.
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.length() == 0) {
				continue;
			}
			System.out.println(">>> " + step);
			Activity top = stack.get(stack.size() - 1);
			if (step.startsWith("type:")) {
				// The split limit of 2 keeps later "=" signs in the text: "type:et_note=a=b" sets
				// et_note to "a=b".
				String[] kv = step.substring(5).split("=", 2);
				((TextView) view(top, kv[0])).setText(kv[1]);
			} else if (step.startsWith("click:")) {
				view(top, step.substring(6)).performClick();
			} else if (step.startsWith("tab:")) {
				// If the stack holds several IndexActivity instances, the last one found wins.
				IndexActivity tabs = null;
				for (Activity activity : stack) {
					tabs = activity instanceof IndexActivity ? (IndexActivity) activity : tabs;
				}
				// Switching the tab host alone builds no content activity under Robolectric, so
				// tab builds it from the tab's spec intent and show records it.
				tabs.getTabHost().setCurrentTabByTag(step.substring(4));
				show(tab(tabs, step.substring(4)));
			} else if (step.equals("back")) {
				// A down event and then an up event are sent because the framework handles back on
				// the key-up, after a tracked key-down.
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (step.startsWith("wait:")) {
				follow(Integer.parseInt(step.substring(5)));
				// A wait step is only the follow of the given length and skips the extra 3000 ms
				// below.
				continue;
			}
			follow(3000);
		}
	}

	/** Runs the looper for a while, starting what the app starts and showing each new screen. */
	private void follow(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			final Intent[] next = new Intent[1];
			// The condition is always true, so this runs exactly one pass of idling the main
			// looper and starting pending services.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return true;
				}
			});
			// Pops the oldest start request from the application's queue. An intent without a
			// component is consumed and not shown.
			next[0] = shadowOf(app()).getNextStartedActivity();
			if (next[0] != null && next[0].getComponent() != null) {
				show(start(activityClass(next[0].getComponent().getClassName()), next[0]).get());
			} else if (ShadowToast.getLatestToast() != null) {
				System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
				ShadowToast.reset();
			}
			// The sleep gives request threads real time to answer between looper passes.
			Thread.sleep(50);
		}
		// Only the latest dialog is printed, once at the end of each follow.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[dialog]\n" + texts(dialog.getWindow().getDecorView()));
		}
		// The loop walks backwards so removals don't shift the indices still to visit. It stops
		// before index 0.
		for (int i = stack.size() - 1; i > 0; i--) {
			if (stack.get(i).isFinishing()) {
				stack.remove(i);
			}
		}
	}

	/**
	 * An IndexActivity gets a header and no PNG. Its current tab's activity is shown recursively
	 * instead, and a RuntimeException from building that tab is printed so the session goes on.
	 */
	private void show(Activity activity) throws Exception {
		stack.add(activity);
		if (activity instanceof IndexActivity) {
			TabActivity tabs = (TabActivity) activity;
			String tag = tabs.getTabHost().getCurrentTabTag();
			System.out.println("=== " + activity.getClass().getSimpleName() + " (tab " + tag + ")");
			try {
				show(tab((IndexActivity) tabs, tag));
			} catch (RuntimeException e) {
				System.out.println("[error] tab " + tag + ": " + e);
			}
			return;
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + activity.getClass().getSimpleName() + "\n" + texts(root));
		// A decor view with zero width or height has not been laid out, and no bitmap can be made
		// of it.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File folder = new File("target/host");
			folder.mkdirs();
			// For example, the third capture of a LoginActivity is saved as
			// target/host/03-LoginActivity.png.
			File file = new File(folder, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("[png] " + file);
		}
	}

	/**
	 * Looks the id up by its resource name in the app's package, so steps can use the names from
	 * the layouts.
	 */
	private static View view(Activity activity, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		return activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> activityClass(String name) throws ClassNotFoundException {
		return (Class<Activity>) Class.forName(name);
	}
}
