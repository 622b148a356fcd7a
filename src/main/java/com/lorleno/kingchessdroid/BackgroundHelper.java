/*
 * Paints a screen's top layout with the portrait or landscape picture of the theme stored in
 * settings. setSavedBackground reads the theme id and calls one setter per theme. The default
 * theme uses bundled drawables, while themes 1 to 4 go through setDownloadedBackground, which
 * decodes a PNG from that theme's folder. Those pictures must already be unpacked there by a theme
 * download before these setters run.
 */
package com.lorleno.kingchessdroid;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * Sets a screen's top layout to the portrait or the landscape picture of one theme. The default
 * theme is bundled; the others are the pictures their downloaded archive unpacked.
 */
public class BackgroundHelper {

	public static void setDefaultBackground(Activity activity, RelativeLayout topLayout, boolean landscape) {
		if (landscape) {
			topLayout.setBackgroundResource(R.drawable.bg_light_low_normal);
		} else {
			topLayout.setBackgroundResource(R.drawable.bg_light_normal);
		}
	}

	public static void setDarkBackground(Activity activity, RelativeLayout topLayout, boolean landscape) {
		// The numbers passed here match both the ids setSavedBackground compares and the folder
		// numbers themeDir builds, so dark lives in folder theme1.
		setDownloadedBackground(activity, topLayout, landscape, 1);
	}

	public static void setGoldBackground(Activity activity, RelativeLayout topLayout, boolean landscape) {
		setDownloadedBackground(activity, topLayout, landscape, 2);
	}

	public static void setArtBackground(Activity activity, RelativeLayout topLayout, boolean landscape) {
		setDownloadedBackground(activity, topLayout, landscape, 3);
	}

	public static void setClassicBackground(Activity activity, RelativeLayout topLayout, boolean landscape) {
		setDownloadedBackground(activity, topLayout, landscape, 4);
	}

	/**
	 * Themes.xml: "1" dark, "2" gold, "3" art, "4" classic, anything else the default.
	 */
	public static void setSavedBackground(Activity activity, RelativeLayout topLayout, boolean landscape) {
		// Any id other than these four strings falls to the bundled picture, including the "0" the
		// tests show is returned for a missing Themes.xml.
		String id = SettingsReader.getThemeId();
		if (id.equals("1")) {
			setDarkBackground(activity, topLayout, landscape);
		} else if (id.equals("2")) {
			setGoldBackground(activity, topLayout, landscape);
		} else if (id.equals("3")) {
			setArtBackground(activity, topLayout, landscape);
		} else if (id.equals("4")) {
			setClassicBackground(activity, topLayout, landscape);
		} else {
			setDefaultBackground(activity, topLayout, landscape);
		}
	}

	private static void setDownloadedBackground(Activity activity, RelativeLayout topLayout, boolean landscape, int theme) {
		// For example, theme 2 in portrait reads theme2/bg_normal.png under
		// MenuActivity.filesPath, and in landscape it reads bg_low_normal.png instead.
		File picture = new File(ThemeDownloader.themeDir(theme), landscape ? "bg_low_normal.png" : "bg_normal.png");
		topLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapFactory.decodeFile(picture.getPath())));
	}
}
