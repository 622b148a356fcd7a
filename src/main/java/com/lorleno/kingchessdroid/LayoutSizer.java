package com.lorleno.kingchessdroid;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

/**
 * Screen sizes and the rules that fit the menu title and the info popup to them.
 */
public class LayoutSizer {

	/**
	 * The title is hidden on small or nearly square screens: the shorter side is 320 or less, or
	 * the longer side is less than 1.25 times the shorter one.
	 */
	public static boolean shouldHideTitle(int longSide, int shortSide) {
		int shorter = Math.min(longSide, shortSide);
		int longer = Math.max(longSide, shortSide);
		return shorter <= 320 || shorter + shorter / 4 > longer;
	}

	public static int getScreenWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * The popup's centre section takes four fifths of the shorter screen side, in pixels.
	 */
	public static int computeDialogWidth(Context context, float density, int width, int height) {
		return Math.min(width, height) * 4 / 5;
	}

	public static void adjustLayoutParams(RelativeLayout.LayoutParams params, float density, int width, int height, int dialogWidth) {
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
	}
}
