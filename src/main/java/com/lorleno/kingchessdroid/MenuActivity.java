/*
 * Drives the game's start menu: it builds a portrait or landscape layout, shows seven
 * single-player difficulty buttons and a two-player button in a horizontal scroller, and launches
 * the game with the chosen level. Unlock progress is read from LevelUnlocked.xml into
 * unlockedLevel. refreshAllLevels first greys out levels 2 to 7 with the lockLevel methods, then
 * refreshLevelButtons reopens those up to unlockedLevel and sets the levelNUnlocked flags that the
 * click handlers check. A tap on an open level highlights it, stores selectedLevel and writes it
 * to Level.xml, which scrollToSelectedLevel reads back on resume to reselect the level and scroll
 * to it. onCreate must run before onResume and the click handlers, because it creates the layout,
 * the SoundPool and the preferences editor that they use.
 */
package com.lorleno.kingchessdroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Level numbering: selectedLevel 0 to 6 maps to buttons btn_one_lv1 to btn_one_lv7, and 10 maps to
 * btn_two_player. The unlock flags start at level 2 because button 1 is never locked. Green
 * argb(227, 0, 131, 0) marks the selected button, argb(200, 0, 0, 0) an open one and opaque grey a
 * locked one.
 */
public class MenuActivity extends Activity {
	/**
	 * Each flag is set to false by its lockLevelN method and to true by refreshLevelButtons.
	 * l2Clicked to l7Clicked read it to choose between selecting the level and playing the lock
	 * animation.
	 */
	public boolean level2Unlocked = false;
	public boolean level3Unlocked = false;
	public boolean level4Unlocked = false;
	public boolean level5Unlocked = false;
	public boolean level6Unlocked = false;
	public boolean level7Unlocked = false;

	/**
	 * Both are created at the end of onCreate; playClicked writes the difficulty through
	 * prefsEditor, so it must not run before onCreate.
	 */
	private SharedPreferences preferences;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Filled in onCreate from getFilesDir(), with a fixed package data path used when that call
	 * returns null.
	 */
	public static String filesPath = "";

	/**
	 * onResume first takes this from SettingsReader and then lets loadSoundSetting overwrite it;
	 * playClicked and setClicked check it before playing the click.
	 */
	public static boolean soundEnabled = true;
	/**
	 * Handle returned by soundPool.load; it is only meaningful for the pool that produced it, so
	 * both are replaced together in onCreate.
	 */
	public static int soundId;
	static int lastLevelSlot = 0;
	/**
	 * Highest opened level index, 0 meaning only beginner. refreshLevelButtons compares it as a
	 * string, and scrollToSelectedLevel compares it as a number when capping the stored selection.
	 */
	public static int unlockedLevel;
	public static SoundPool soundPool;
	/**
	 * Computed by scrollToSelectedLevel and read by the runnable it posts. The runnable reads it
	 * when it executes, so the latest value at that moment is the one used.
	 */
	static int scrollX = 0;
	// For button size
	public static int shortSide, longSide, buttonHeight, buttonWidth;
	// Scroll without animation on the first display
	public boolean firstLaunch;

	/**
	 * Set to true by multiClicked and to false by singleClicked, alongside the highlight of the
	 * two mode buttons.
	 */
	boolean multiplayerSelected;
	/**
	 * Value handed to MainActivity as the "level" extra by playClicked; it keeps its previous
	 * value when a locked level is tapped.
	 */
	int selectedLevel;

	/**
	 * Set in onAttachedToWindow and mirrored to HA.xml as 1 or 0.
	 */
	static boolean hardwareAccelerated = false;
	/**
	 * Decided by SettingsReader.isLandscape(longSide). It picks the orientation and layout in
	 * onCreate and the size tables in onCreate and scrollToSelectedLevel.
	 */
	public static boolean landscape = true;

	/**
	 * Refreshed from SettingsReader in both onCreate and onResume, so a change made in settings is
	 * picked up when the menu returns.
	 */
	public static boolean moveEnabled = true;

	/**
	 * The select methods share one pattern: clear the highlights through refreshLevelButtons,
	 * paint one button green, record selectedLevel and show that level's plan text in tx2. They
	 * write nothing to Level.xml, since scrollToSelectedLevel calls them from the value already
	 * stored there.
	 */
	public void selectBeginnerLevel() {

		refreshLevelButtons();
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv1);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 0;
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_0);
	}

	public void selectEasyLevel() {
		refreshLevelButtons();
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv2);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 1;
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_1);
	}

	public void selectMediumLevel() {
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv3);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 2;
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_2);
	}

	public void selectHardLevel() {
		refreshLevelButtons();
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv4);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 3;
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_3);
	}

	public void selectExpertLevel() {
		refreshLevelButtons();
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv5);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 4;
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_4);
	}

	public void selectMasterLevel() {
		refreshLevelButtons();
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv6);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 5;
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_5);
	}

	public void selectGrandmasterLevel() {
		refreshLevelButtons();
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv7);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 6;
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_6);
	}

	/**
	 * Two-player mode uses selectedLevel 10 rather than 7; playClicked maps 10 to playmode 2.
	 */
	public void selectTwoPlayer() {
		refreshLevelButtons();
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_two_player);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 10;
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_10);
	}

	/**
	 * The lockLevel methods show the lock overlay, clear the flag, paint the button grey and give
	 * it the left-aligned locked label. refreshLevelButtons reverses each of these steps except
	 * the white text colour.
	 */
	public void lockLevel2() {
		RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv2);
		lockIcon.setVisibility(View.VISIBLE);
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv2);
		level2Unlocked = false;
		b.setBackgroundColor(Color.argb(255, 84, 84, 84));
		b.setText(R.string.menu_locked);
		b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		b.setTextColor(Color.argb(255, 255, 255, 255));
	}

	public void lockLevel3() {
		RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv3);
		lockIcon.setVisibility(View.VISIBLE);
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv3);
		level3Unlocked = false;
		b.setBackgroundColor(Color.argb(255, 84, 84, 84));
		b.setText(R.string.menu_locked);
		b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		b.setTextColor(Color.argb(255, 255, 255, 255));
	}

	public void lockLevel4() {
		RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv4);
		lockIcon.setVisibility(View.VISIBLE);
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv4);
		level4Unlocked = false;
		b.setBackgroundColor(Color.argb(255, 84, 84, 84));
		b.setText(R.string.menu_locked);
		b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		b.setTextColor(Color.argb(255, 255, 255, 255));
	}

	public void lockLevel5() {
		RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv5);
		lockIcon.setVisibility(View.VISIBLE);
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv5);
		level5Unlocked = false;
		b.setBackgroundColor(Color.argb(255, 84, 84, 84));
		b.setText(R.string.menu_locked);
		b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		b.setTextColor(Color.argb(255, 255, 255, 255));
	}

	/**
	 * Two-player mode has no lock check. Writing 10 to Level.xml lets scrollToSelectedLevel
	 * restore this choice on the next resume.
	 */
	public void l10Clicked(View v) {
		refreshLevelButtons();
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_two_player);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 10;
		FileStorage.write("Level.xml", String.valueOf(10));
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_10);
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}

	/**
	 * Beginner is always open, so it is selected and stored as 0 with no flag test.
	 */
	public void l1Clicked(View v) {
		refreshLevelButtons();
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv1);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		selectedLevel = 0;
		FileStorage.write("Level.xml", String.valueOf(0));
		TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
		txt2.setText(R.string.menu_level_plan_0);
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}

	/**
	 * Open branch: select level index 1 and store it in Level.xml. Locked branch: flash the lock
	 * icon and explain with a toast; selectedLevel and Level.xml stay unchanged.
	 */
	public void l2Clicked(View v) {
		if (level2Unlocked) {
			refreshLevelButtons();
			final Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv2);
			b.setBackgroundColor(Color.argb(227, 0, 131, 0));
			selectedLevel = 1;
			FileStorage.write("Level.xml", String.valueOf(1));
			TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
			txt2.setText(R.string.menu_level_plan_1);
		} else {
			// findViewById returns null when the current layout has no such icon; the tap then
			// does nothing at all.
			final RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv2);
			if (lockIcon != null) {
				lockIcon.setBackgroundResource(R.drawable.lock2);
				// A Handler created here on the UI thread posts to that thread, so run() may
				// change the view. After 400 ms the icon goes back to the plain lock drawable and
				// the "level closed" toast appears.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					{
						Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
					}

					@Override
					public void run() {
						lockIcon.setBackgroundResource(R.drawable.lock);
						Toast.makeText(getApplicationContext(), MenuActivity.this.getString(R.string.menu_level_close), Toast.LENGTH_SHORT).show();
					}
				}, 400);
			}
		}
	}

	/**
	 * Same two branches as l2Clicked, for level index 2 and its lock icon.
	 */
	public void l3Clicked(View v) {
		if (level3Unlocked) {
			refreshLevelButtons();
			final Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv3);
			b.setBackgroundColor(Color.argb(227, 0, 131, 0));
			selectedLevel = 2;
			FileStorage.write("Level.xml", String.valueOf(2));
			TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
			txt2.setText(R.string.menu_level_plan_2);

		} else {
			final RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv3);
			if (lockIcon != null) {
				lockIcon.setBackgroundResource(R.drawable.lock2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					{
						Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
					}

					@Override
					public void run() {
						lockIcon.setBackgroundResource(R.drawable.lock);
						Toast.makeText(getApplicationContext(), MenuActivity.this.getString(R.string.menu_level_close), Toast.LENGTH_SHORT).show();
						Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
					}
				}, 400);
			}
		}
		// Reached on both branches, after the delayed task has been posted but before it runs.
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}

	/**
	 * Same two branches as l2Clicked, for level index 3.
	 */
	public void l4Clicked(View v) {
		if (level4Unlocked) {
			refreshLevelButtons();
			final Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv4);
			b.setBackgroundColor(Color.argb(227, 0, 131, 0));
			selectedLevel = 3;
			FileStorage.write("Level.xml", String.valueOf(3));
			TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
			txt2.setText(R.string.menu_level_plan_3);

		} else {
			final RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv4);
			if (lockIcon != null) {
				lockIcon.setBackgroundResource(R.drawable.lock2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					{
						Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
					}

					@Override
					public void run() {
						lockIcon.setBackgroundResource(R.drawable.lock);
						Toast.makeText(getApplicationContext(), MenuActivity.this.getString(R.string.menu_level_close), Toast.LENGTH_SHORT).show();
					}
				}, 400);
			}
		}
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}

	/**
	 * Same two branches as l2Clicked, for level index 4.
	 */
	public void l5Clicked(View v) {
		if (level5Unlocked) {
			refreshLevelButtons();
			final Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv5);
			b.setBackgroundColor(Color.argb(227, 0, 131, 0));
			selectedLevel = 4;
			FileStorage.write("Level.xml", String.valueOf(4));
			TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
			txt2.setText(R.string.menu_level_plan_4);

		} else {
			final RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv5);
			if (lockIcon != null) {
				lockIcon.setBackgroundResource(R.drawable.lock2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					{
						Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
					}

					@Override
					public void run() {
						lockIcon.setBackgroundResource(R.drawable.lock);
						Toast.makeText(getApplicationContext(), MenuActivity.this.getString(R.string.menu_level_close), Toast.LENGTH_SHORT).show();
					}
				}, 400);
			}
		}
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}

	/**
	 * Same two branches as l2Clicked, for level index 5.
	 */
	public void l6Clicked(View v) {
		if (level6Unlocked) {
			refreshLevelButtons();
			final Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv6);
			b.setBackgroundColor(Color.argb(227, 0, 131, 0));
			selectedLevel = 5;
			FileStorage.write("Level.xml", String.valueOf(5));
			TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
			txt2.setText(R.string.menu_level_plan_5);
		} else {
			final RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv6);
			if (lockIcon != null) {
				lockIcon.setBackgroundResource(R.drawable.lock2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					{
						Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
					}

					@Override
					public void run() {
						lockIcon.setBackgroundResource(R.drawable.lock);
						Toast.makeText(getApplicationContext(), MenuActivity.this.getString(R.string.menu_level_close), Toast.LENGTH_SHORT).show();
					}
				}, 400);
			}
		}

	}

	/**
	 * Same two branches as l2Clicked, for level index 6, the last single-player button.
	 */
	public void l7Clicked(View v) {
		if (level7Unlocked) {
			refreshLevelButtons();
			final Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv7);
			b.setBackgroundColor(Color.argb(227, 0, 131, 0));
			selectedLevel = 6;
			FileStorage.write("Level.xml", String.valueOf(6));
			TextView txt2 = (TextView) MenuActivity.this.findViewById(R.id.tx2);
			txt2.setText(R.string.menu_level_plan_6);

		} else {
			final RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv7);
			if (lockIcon != null) {
				lockIcon.setBackgroundResource(R.drawable.lock2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					{
						Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
					}

					@Override
					public void run() {
						lockIcon.setBackgroundResource(R.drawable.lock);
						Toast.makeText(getApplicationContext(), MenuActivity.this.getString(R.string.menu_level_close), Toast.LENGTH_SHORT).show();
						Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
					}
				}, 400);
			}
		}
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}

	public void lockLevel6() {
		RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv6);
		lockIcon.setVisibility(View.VISIBLE);
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv6);
		level6Unlocked = false;
		b.setBackgroundColor(Color.argb(255, 84, 84, 84));
		b.setText(R.string.menu_locked);
		b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		b.setTextColor(Color.argb(255, 255, 255, 255));
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}

	/**
	 * Only swaps which of the two mode buttons is green and records the mode; the level buttons
	 * are not touched.
	 */
	public void multiClicked(View v) {
		Button b = (Button) MenuActivity.this.findViewById(R.id.button_single);
		b.setBackgroundColor(Color.argb(180, 0, 0, 0));
		b = (Button) MenuActivity.this.findViewById(R.id.button_multi);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		multiplayerSelected = true;

		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}

	public void lockLevel7() {
		RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv7);
		lockIcon.setVisibility(View.VISIBLE);
		Button b = (Button) MenuActivity.this.findViewById(R.id.btn_one_lv7);
		level7Unlocked = false;
		b.setBackgroundColor(Color.argb(255, 84, 84, 84));
		b.setText(R.string.menu_locked);
		b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		b.setTextColor(Color.argb(255, 255, 255, 255));
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
	}

	/**
	 * Opens every button up to unlockedLevel and returns all of them to the unselected colour, so
	 * a caller can then paint one green. Example: with unlockedLevel 3 the string is "3". The
	 * checks for buttons 7, 6 and 5 fail because they exclude "3", and those for buttons 4, 3 and
	 * 2 pass, so buttons 2 to 4 open. Any value outside 0 to 5, including a negative one, opens
	 * all seven. Buttons above the limit are not relocked here.
	 */
	public void refreshLevelButtons() {
		Button b;

		// Unselected colour shared by every open button, with slightly lower alpha than the green
		// selection colour.
		final int col = Color.argb(200, 0, 0, 0);
		String level = String.valueOf(MenuActivity.unlockedLevel);
		// Every level up to the unlocked one is opened
		if (!level.equals("0") && !level.equals("1") && !level.equals("2") && !level.equals("3") && !level.equals("4") && !level.equals("5")) {
			b = (Button) this.findViewById(R.id.btn_one_lv7);
			b.setBackgroundColor(col);
			b.setText(R.string.menu_level_6);
			b.setGravity(Gravity.CENTER);
			level7Unlocked = true;
			RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv7);
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (!level.equals("0") && !level.equals("1") && !level.equals("2") && !level.equals("3") && !level.equals("4")) {
			b = (Button) this.findViewById(R.id.btn_one_lv6);
			b.setBackgroundColor(col);
			b.setText(R.string.menu_level_5);
			b.setGravity(Gravity.CENTER);
			level6Unlocked = true;
			RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv6);
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (!level.equals("0") && !level.equals("1") && !level.equals("2") && !level.equals("3")) {
			b = (Button) this.findViewById(R.id.btn_one_lv5);
			b.setBackgroundColor(col);
			b.setText(R.string.menu_level_4);
			b.setGravity(Gravity.CENTER);
			level5Unlocked = true;
			RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv5);
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (!level.equals("0") && !level.equals("1") && !level.equals("2")) {
			b = (Button) this.findViewById(R.id.btn_one_lv4);
			b.setBackgroundColor(col);
			b.setText(R.string.menu_level_3);
			b.setGravity(Gravity.CENTER);
			level4Unlocked = true;
			RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv4);
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (!level.equals("0") && !level.equals("1")) {
			b = (Button) this.findViewById(R.id.btn_one_lv3);
			b.setBackgroundColor(col);
			b.setText(R.string.menu_level_2);
			b.setGravity(Gravity.CENTER);
			level3Unlocked = true;
			RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv3);
			lockIcon.setVisibility(View.INVISIBLE);
		}
		if (!level.equals("0")) {
			b = (Button) this.findViewById(R.id.btn_one_lv2);
			b.setBackgroundColor(col);
			b.setText(R.string.menu_level_1);
			b.setGravity(Gravity.CENTER);
			level2Unlocked = true;
			RelativeLayout lockIcon = (RelativeLayout) this.findViewById(R.id.icon_lock_lv2);
			lockIcon.setVisibility(View.INVISIBLE);
		}
		// Beginner and two-player are never locked, so only their background is reset; their text
		// and gravity stay as the layout set them.
		b = (Button) this.findViewById(R.id.btn_one_lv1);
		b.setBackgroundColor(col);
		b = (Button) this.findViewById(R.id.btn_two_player);
		b.setBackgroundColor(col);
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");

	}

	/**
	 * isHardwareAccelerated exists only from API 11 (HONEYCOMB), hence the version check and the
	 * lint suppression. Older devices always record 0 in HA.xml.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onAttachedToWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			hardwareAccelerated = this.getWindow().getDecorView().isHardwareAccelerated();
		} else {
			hardwareAccelerated = false;
		}
		if (hardwareAccelerated) {
			FileStorage.write("HA.xml", String.valueOf(1));
		} else {
			FileStorage.write("HA.xml", String.valueOf(0));
		}

	}

	@Override
	public void onBackPressed() {
		// Ends this activity directly on back.
		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// updateScreenSize must run first, because isLandscape receives longSide, which that
		// method fills.
		updateScreenSize();
		landscape = SettingsReader.isLandscape(longSide);

		File f = getFilesDir();
		if (f != null) {
			filesPath = f.getPath();
		} else {
			filesPath = "/data/data/com.lorleno.kingchessdroid/files";
		}
		moveEnabled = SettingsReader.isMoveEnabled();

		// From API 9, sensor landscape allows either landscape direction; older versions get the
		// fixed landscape orientation. Portrait is always fixed portrait.
		if (landscape) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			setContentView(R.layout.activity_menu_land);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_menu);
		}

		// When LayoutSizer.shouldHideTitle returns true for these pixel sizes, the title container
		// is set to GONE, so it takes no space. The null check covers a layout without titlel.
		if (LayoutSizer.shouldHideTitle(longSide, shortSide)) {
			RelativeLayout container = (RelativeLayout) this.findViewById(R.id.titlel);
			if (container != null)
				container.setVisibility(View.GONE);

		}
		// Up to 10 simultaneous streams on the music stream. The click sound is loaded once here
		// and reused by playClicked and setClicked. A pool from an earlier onCreate is released.
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.sound_click, 1);
		// Makes the first scrollToSelectedLevel call jump without animation; that call then clears
		// the flag.
		firstLaunch = true;

		// The board size is the smaller side in dp. For example, 1080x1920 px at density 3 gives
		// 360x640 dp, so fullBoardSizeDp is 360.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float dpWidth = metrics.widthPixels / metrics.density;
		float dpHeight = metrics.heightPixels / metrics.density;
		float fullBoardSizeDp = dpHeight;
		if (dpWidth < dpHeight) {
			fullBoardSizeDp = dpWidth;
		}

		// Base size is 200x133 dp. It becomes 250x166 dp in portrait, and in landscape only when
		// the short side is at least 360 dp.
		buttonWidth = 200;
		buttonHeight = 133;

		if (landscape) {
			if (fullBoardSizeDp >= 360) {
				buttonWidth = 250;
				buttonHeight = 166;

			}
		} else {
			buttonWidth = 250;
			buttonHeight = 166;
		}
		// Converts dp to pixels, truncating through the int cast. At density 1.5, 166 dp gives 249
		// px and 250 dp gives 375 px.
		buttonHeight = (int) (buttonHeight * metrics.density);
		buttonWidth = (int) (buttonWidth * metrics.density);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = preferences.edit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the orientation setting no longer matches the built layout, onCreate is called
		// directly. This redoes the whole setup: the layout, a fresh SoundPool and firstLaunch set
		// back to true.
		if (SettingsReader.isLandscape(longSide) != landscape) {
			updateScreenSize();
			landscape = SettingsReader.isLandscape(longSide);
			onCreate(null);
		}
		moveEnabled = SettingsReader.isMoveEnabled();
		soundEnabled = SettingsReader.isSoundOn();
		// Runs after a possible rebuild, so the background goes onto the current layout's
		// topLayout.
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		BackgroundHelper.setSavedBackground(this, topLayout, landscape);

		// Relocks, reopens and reselects the levels, because LevelUnlocked.xml may have changed
		// while another activity was in front.
		refreshAllLevels();
		// This runs after the SettingsReader value above, so Sound.xml decides soundEnabled.
		loadSoundSetting();

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The order matters. unlockedLevel must be loaded before buttons are reopened. All levels are
	 * locked first, because refreshLevelButtons only opens buttons and never closes them. The
	 * scroll and selection come last, since the select methods repaint the highlight over the
	 * refreshed buttons.
	 */
	public void refreshAllLevels() {

		loadUnlockedLevel();
		lockLevel2();
		lockLevel3();
		lockLevel4();
		lockLevel5();
		lockLevel6();
		lockLevel7();
		refreshLevelButtons();

		scrollToSelectedLevel();
	}

	/**
	 * Turns selectedLevel into the extras for MainActivity: "level" always, and "playmode" 1 for
	 * indices 0 to 6, each paired with a difficulty name in the default preferences. Any other
	 * value except 10 adds only the "level" extra.
	 */
	public void playClicked(View v) {
		Context context = v.getContext();
		Intent game = new Intent(context, MainActivity.class);
		game.putExtra("level", selectedLevel);
		if (selectedLevel == 0) {
			game.putExtra("playmode", 1);
			prefsEditor.putString("difficulty", "begginer");
		} else if (selectedLevel == 1) {
			game.putExtra("playmode", 1);
			prefsEditor.putString("difficulty", "easy");
		} else if (selectedLevel == 2) {
			game.putExtra("playmode", 1);
			prefsEditor.putString("difficulty", "medium");
		} else if (selectedLevel == 3) {
			game.putExtra("playmode", 1);
			prefsEditor.putString("difficulty", "hard");
		} else if (selectedLevel == 4) {
			game.putExtra("playmode", 1);
			prefsEditor.putString("difficulty", "expert");
		} else if (selectedLevel == 5) {
			game.putExtra("playmode", 1);
			prefsEditor.putString("difficulty", "master");
		} else if (selectedLevel == 6) {
			game.putExtra("playmode", 1);
			prefsEditor.putString("difficulty", "grandmaster");
		} else if (selectedLevel == 10) {
			game.putExtra("playmode", 2);
		}
		// commit writes synchronously, so the difficulty is saved before MainActivity is started.
		prefsEditor.commit();
		startActivity(game);
		// Plays the click once, at full volume on both channels, with no loop and normal rate,
		// from the pool made in onCreate.
		if (MenuActivity.soundEnabled) {
			float volume = 1;
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
		}
		Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");

	}

	/**
	 * Opens a store search page through an ACTION_VIEW intent started from the tapped view's
	 * context.
	 */
	public void promClicked(View v) {
		Context context = v.getContext();
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://play.google.com/store/search?q=examplestudio"));
		context.startActivity(i);
	}

	/**
	 * Sorts the display's pixel size so that shortSide is never larger than longSide. Both
	 * 1080x1920 and 1920x1080 give shortSide 1080 and longSide 1920.
	 */
	public void updateScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		shortSide = metrics.widthPixels;
		longSide = metrics.heightPixels;
		if (shortSide > longSide) {
			longSide = shortSide;
			shortSide = metrics.heightPixels;
		}
	}

	/**
	 * Only the exact content "0" turns sound off. Any other content, or a missing Sound.xml, turns
	 * it on.
	 */
	public void loadSoundSetting() {
		if (FileStorage.exists("Sound.xml")) {
			if (FileStorage.read("Sound.xml").equals("0")) {
				soundEnabled = false;
			} else {
				soundEnabled = true;
			}
		} else {
			soundEnabled = true;
		}
	}

	/**
	 * Opens the same store search page as promClicked.
	 */
	public void rateClicked(View v) {
		Context context = v.getContext();
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://play.google.com/store/search?q=examplestudio"));
		context.startActivity(i);

	}

	/**
	 * A missing file means only beginner is open. Integer.valueOf throws NumberFormatException if
	 * the file holds anything other than an integer.
	 */
	public void loadUnlockedLevel() {
		if (FileStorage.exists("LevelUnlocked.xml")) {
			unlockedLevel = Integer.valueOf(FileStorage.read("LevelUnlocked.xml"));
		} else {
			unlockedLevel = 0;
		}
	}

	/**
	 * Opens SetActivity and plays the same click as playClicked when sound is on.
	 */
	public void setClicked(View v) {
		Context context = v.getContext();
		Intent game = new Intent(context, SetActivity.class);
		startActivity(game);
		if (MenuActivity.soundEnabled) {
			float volume = 1;
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
		}
	}

	/**
	 * Sends the share_msg text, with the app name as subject, through the system chooser titled
	 * "Share via".
	 */
	public void shareClicked(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		String shareBodyText = this.getString(R.string.share_msg);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
		this.startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	/**
	 * Mirror of multiClicked: highlights single-player and clears multiplayerSelected.
	 */
	public void singleClicked(View v) {
		Button b = (Button) MenuActivity.this.findViewById(R.id.button_multi);
		b.setBackgroundColor(Color.argb(180, 0, 0, 0));
		b = (Button) MenuActivity.this.findViewById(R.id.button_single);
		b.setBackgroundColor(Color.argb(227, 0, 131, 0));
		multiplayerSelected = false;
	}

	/**
	 * Reads the stored selection from Level.xml, caps it, selects the matching button and scrolls
	 * that button near the horizontal centre. The item width is chosen per screen class: 101 dp by
	 * default, 123 dp in portrait or on landscape screens of at least 360 dp, and 180 dp on
	 * landscape screens of at least 600 dp.
	 */
	public void scrollToSelectedLevel() {
		final HorizontalScrollView scroll = (HorizontalScrollView) MenuActivity.this.findViewById(R.id.scrool_level_game);
		Resources r = getResources();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int widthPixels = LayoutSizer.getScreenWidth(this);
		int heightPixels = LayoutSizer.getScreenHeight(this);
		float dpWidth = widthPixels / metrics.density;
		float dpHeight = heightPixels / metrics.density;
		float dpMin = dpHeight;
		if (dpWidth < dpHeight) {
			dpMin = dpWidth;
		}
		int width = 101;

		if (landscape) {
			if (dpMin >= 600) {
				width = 180;

			} else if (dpMin >= 360) {
				width = 123;
			}
		} else {
			width = 123;
		}
		// px is the width of eight slots and pxRight is one item plus 10 dp. offsetx is half the
		// screen width left over beside one item, so subtracting it centres the item.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width * 8, r.getDisplayMetrics());
		float pxRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width + 10, r.getDisplayMetrics());
		int offsetx = (int) (this.getWindowManager().getDefaultDisplay().getWidth() - pxRight) / 2;
		int currentLevel = 0;
		String current = "0";
		if (FileStorage.exists("Level.xml")) {
			current = FileStorage.read("Level.xml");
			if (current != null) {
				currentLevel = Integer.valueOf(current);
			} else {
				currentLevel = 0;
			}
			// Example: stored 5 with unlockedLevel 2 becomes 2; stored 10 is kept. A value that
			// matches none of the branches below leaves scrollX at its previous value and selects
			// nothing.
			int unlocked = MenuActivity.unlockedLevel;
			// A stored single-player level is capped at the highest unlocked one
			if (currentLevel != 10 && currentLevel >= unlocked) {
				currentLevel = unlocked;
			}
			current = String.valueOf(currentLevel);
			if (current.equals("0")) {
				scrollX = 0;
				selectBeginnerLevel();

			} else if (current.equals("1")) {
				// Slot n starts at n eighths of px. For example, at density 2 with width 123: px =
				// 1968, pxRight = 266 and a 1600 px screen gives offsetx 667. Level 3 then gives
				// scrollX = 738 - 667 = 71. A negative result, as for level 1 here, is passed to
				// scrollTo unchanged.
				scrollX = (int) (1 * px / 8 - offsetx);
				selectEasyLevel();

			} else if (current.equals("2")) {
				scrollX = (int) (2 * px / 8 - offsetx);
				selectMediumLevel();

			} else if (current.equals("3")) {
				scrollX = (int) (3 * px / 8 - offsetx);
				selectHardLevel();

			} else if (current.equals("4")) {
				scrollX = (int) (4 * px / 8 - offsetx);
				selectExpertLevel();

			} else if (current.equals("5")) {
				scrollX = (int) (5 * px / 8 - offsetx);
				selectMasterLevel();

			} else if (current.equals("6")) {
				scrollX = (int) (6 * px / 8 - offsetx);
				selectGrandmasterLevel();

			} else if (current.equals("10")) {
				// Two-player sits in the eighth slot, index 7, even though its level value is 10.
				scrollX = (int) (7 * px / 8 - offsetx);
				selectTwoPlayer();
			}
		} else {
			// With no stored selection, beginner is chosen and the scroller stays at the start.
			scrollX = 0;
			selectBeginnerLevel();

		}
		// The first display jumps to scrollX after 10 ms. Posting to the scroll view defers the
		// jump until the current call has returned.
		if (firstLaunch) {
			scroll.postDelayed(new Runnable() {
				{
					Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
				}

				@Override
				public void run() {
					scroll.setSmoothScrollingEnabled(true);
					scroll.scrollTo(scrollX, 0);
					Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");

				}
			}, 10L);
			firstLaunch = false;
		} else {
			// Later displays animate to scrollX after 300 ms.
			scroll.postDelayed(new Runnable() {
				{
					Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
				}

				@Override
				public void run() {
					scroll.setSmoothScrollingEnabled(true);
					scroll.smoothScrollTo(scrollX, 0);
					Log.e("SMARTLOG FUNC CLICK:", "SMARTLOG FUNC CLICK:");
				}
			}, 300L);
		}
	}
}
