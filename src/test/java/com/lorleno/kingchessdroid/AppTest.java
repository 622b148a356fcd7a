/*
 * Base for the Robolectric tests. Before each test it points MenuActivity.filesPath at the test
 * application's files dir, so FileStorage works there. Its helpers start the menu, open the screen
 * the previous one last started, advance the main looper's clock, read a view's plain colour and
 * tap a view by its text.
 */
package com.lorleno.kingchessdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Settings files in this test's app files dir, and the screens opened as the app opens them. */
public abstract class AppTest {
	/**
	 * The background colour the tests expect on a highlighted choice, read through colorOf.
	 */
	static final int SELECTED = 0xE3008300;

	@Before
	public void useAppFiles() {
		MenuActivity.filesPath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
	}

	static ActivityController<MenuActivity> startMenu() {
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		// idle(0) runs tasks that are due now without moving the clock, so work posted in onCreate
		// with no delay has run before the test looks.
		idle(0);
		return menu;
	}

	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// getNextStartedActivity takes the start off the queue, so the next call sees the
		// following start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		idle(0);
		return screen;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int colorOf(Activity activity, int id) {
		// Throws ClassCastException when the view's background is not a ColorDrawable, such as a
		// picture.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	/** Taps the button that shows the given words. */
	static void click(Activity activity, int text) {
		find(activity.getWindow().getDecorView(), activity.getString(text)).performClick();
	}

	/**
	 * Searches the tree depth first in child order, and the first TextView whose text equals the
	 * string wins. When nothing matches it returns null, and click then throws
	 * NullPointerException.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
