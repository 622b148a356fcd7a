/*
 * Drives the menu screen and checks what it shows and stores. This covers the locks from
 * LevelUnlocked.xml, the highlight and scroll from Level.xml, and the lock flash and toast on a
 * locked level. It also covers the single/multi toggle, the intents behind play, settings, share,
 * rate and more games, and how the layout follows the view setting and screen size. Settings are
 * seeded with FileStorage.write before the menu starts, since the menu reads them as it opens.
 */
package com.lorleno.kingchessdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends AppTest {
	/**
	 * LEVELS and LOCKS run in step, with index i being level i + 1. Level 1 has no lock, so LOCKS
	 * keeps a 0 at index 0, which assertOpenUpTo never reads.
	 */
	static final int[] LEVELS = { R.id.btn_one_lv1, R.id.btn_one_lv2, R.id.btn_one_lv3, R.id.btn_one_lv4,
			R.id.btn_one_lv5, R.id.btn_one_lv6, R.id.btn_one_lv7 };
	static final int[] LOCKS = { 0, R.id.icon_lock_lv2, R.id.icon_lock_lv3, R.id.icon_lock_lv4,
			R.id.icon_lock_lv5, R.id.icon_lock_lv6, R.id.icon_lock_lv7 };

	/** Levels 2 to 7 from index 1: the first `open` of them open, the rest locked. */
	static void assertOpenUpTo(MenuActivity menu, int open) {
		// Index 0 is skipped because level 1 is never locked. A locked level shows the locked text
		// with its lock visible. An open one hides its lock with INVISIBLE, which keeps the icon's
		// space.
		for (int i = 1; i < 7; i++) {
			boolean locked = i > open;
			String text = ((TextView) menu.findViewById(LEVELS[i])).getText().toString();
			assertEquals("level " + (i + 1), locked, text.equals(menu.getString(R.string.menu_locked)));
			assertEquals(locked ? View.VISIBLE : View.INVISIBLE, menu.findViewById(LOCKS[i]).getVisibility());
		}
	}

	static void assertSelected(MenuActivity menu, int button, int plan) {
		// A selected level needs both the highlight colour on its button and its description in
		// tx2.
		assertEquals(SELECTED, colorOf(menu, button));
		assertEquals(menu.getString(plan), ((TextView) menu.findViewById(R.id.tx2)).getText().toString());
	}

	@Test
	public void launcherStartsMenuAtLevelOneWithTheRestLocked() {
		// Sound.xml holds 0 so the test can see the menu pick up sound off.
		FileStorage.write("Sound.xml", "0");
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms the launcher entry is the menu, then starts the menu from that very intent.
		assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
		idle(0);

		assertSelected(menu, R.id.btn_one_lv1, R.string.menu_level_plan_0);
		assertOpenUpTo(menu, 0);
		assertEquals(R.drawable.bg_light_normal, shadowOf(menu.findViewById(R.id.topLayout).getBackground()).getCreatedFromResId());
		assertFalse(MenuActivity.soundEnabled);
		// The menu records in HA.xml whether its window is hardware accelerated, as 1 or 0.
		assertEquals(menu.getWindow().getDecorView().isHardwareAccelerated() ? "1" : "0", FileStorage.read("HA.xml"));
	}

	@Test
	public void storedProgressOpensLevelsUpToIt() {
		FileStorage.write("LevelUnlocked.xml", "3");
		// With progress 3, levels 2 to 4 (indices 1 to 3) are open and levels 5 to 7 locked.
		assertOpenUpTo(startMenu().get(), 3);
	}

	@Test
	public void choosingAnOpenLevelHighlightsAndStoresIt() {
		FileStorage.write("LevelUnlocked.xml", "3");
		MenuActivity menu = startMenu().get();
		menu.findViewById(R.id.btn_one_lv3).performClick();

		assertSelected(menu, R.id.btn_one_lv3, R.string.menu_level_plan_2);
		assertNotEquals(SELECTED, colorOf(menu, R.id.btn_one_lv1));
		// Level.xml keeps the zero-based index, so the third button stores 2.
		assertEquals("2", FileStorage.read("Level.xml"));
	}

	@Test
	public void tappingLockedLevelFlashesItsLockThenToastsAndStoresNothing() {
		MenuActivity menu = startMenu().get();
		menu.findViewById(R.id.btn_one_lv5).performClick();
		View lock = menu.findViewById(R.id.icon_lock_lv5);
		// The flash is timed: lock2 shows right after the tap, and lock is back by 400 ms, when
		// the toast is up.
		assertEquals(R.drawable.lock2, shadowOf(lock.getBackground()).getCreatedFromResId());

		idle(400);
		assertEquals(R.drawable.lock, shadowOf(lock.getBackground()).getCreatedFromResId());
		assertEquals(menu.getString(R.string.menu_level_close), ShadowToast.getTextOfLatestToast());
		assertFalse(FileStorage.exists("Level.xml"));
		assertSelected(menu, R.id.btn_one_lv1, R.string.menu_level_plan_0);
	}

	@Test
	public void storedLevelIsHighlightedAndScrolledTo() {
		FileStorage.write("LevelUnlocked.xml", "3");
		FileStorage.write("Level.xml", "2");
		MenuActivity menu = startMenu().get();
		// Advancing 10 ms lets the menu's posted scroll run before getScrollX is read.
		idle(10);

		assertSelected(menu, R.id.btn_one_lv3, R.string.menu_level_plan_2);
		// item 2 of 123 px on a 320 px screen: 2 * 123 - (320 - 133) / 2
		assertEquals(153, ((HorizontalScrollView) menu.findViewById(R.id.scrool_level_game)).getScrollX());
	}

	@Test
	public void storedLevelIsCappedAtHighestOpenOneButTwoPlayerIsNot() {
		FileStorage.write("LevelUnlocked.xml", "3");
		// A stored 5 above progress 3 is lowered to 3, the fourth button. A stored 10 is the
		// two-player choice and is kept.
		FileStorage.write("Level.xml", "5");
		ActivityController<MenuActivity> menu = startMenu();
		assertSelected(menu.get(), R.id.btn_one_lv4, R.string.menu_level_plan_3);

		FileStorage.write("Level.xml", "10");
		// Pause then resume makes the menu read Level.xml again without being rebuilt.
		menu.pause().resume();
		assertSelected(menu.get(), R.id.btn_two_player, R.string.menu_level_plan_10);
		assertNotEquals(SELECTED, colorOf(menu.get(), R.id.btn_one_lv4));
	}

	@Test
	public void singleAndMultiToggle() {
		MenuActivity menu = startMenu().get();
		click(menu, R.string.menu_multi);
		assertEquals(SELECTED, colorOf(menu, R.id.button_multi));
		assertEquals(0xB4000000, colorOf(menu, R.id.button_single));

		click(menu, R.string.menu_single);
		assertEquals(SELECTED, colorOf(menu, R.id.button_single));
		assertEquals(0xB4000000, colorOf(menu, R.id.button_multi));
	}

	@Test
	public void playStartsGameWithChosenLevelAndStoresDifficulty() {
		FileStorage.write("LevelUnlocked.xml", "3");
		MenuActivity menu = startMenu().get();
		menu.findViewById(R.id.btn_one_lv3).performClick();
		click(menu, R.string.menu_play);

		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("level", -1));
		// playmode is 1 for a one-player level and 2 for two-player. The third level stores the
		// difficulty medium in the default shared preferences.
		assertEquals(1, game.getIntExtra("playmode", -1));
		assertEquals("medium", PreferenceManager.getDefaultSharedPreferences(menu).getString("difficulty", null));

		menu.findViewById(R.id.btn_two_player).performClick();
		click(menu, R.string.menu_play);
		game = shadowOf(menu).getNextStartedActivity();
		assertEquals(10, game.getIntExtra("level", -1));
		assertEquals(2, game.getIntExtra("playmode", -1));
	}

	@Test
	public void settingsShareRateAndMoreGamesOpenTheirIntents() {
		MenuActivity menu = startMenu().get();
		click(menu, R.string.menu_settings);
		assertEquals(SetActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		click(menu, R.string.menu_share);
		// The started intent carries the send intent in EXTRA_INTENT, holding the share_msg text.
		Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(menu.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_TEXT));

		click(menu, R.string.menu_rate);
		assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());
		click(menu, R.string.menu_more);
		assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/"));
	}

	@Test
	public void viewSettingTurnsMenuOnReturn() {
		ActivityController<MenuActivity> menu = startMenu();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, menu.get().getRequestedOrientation());
		click(menu.get(), R.string.menu_settings);
		// The menu is paused before settings open, as on a device, so its later resume applies the
		// new view setting.
		menu.pause();
		SetActivity settings = open(menu.get(), SetActivity.class).get();
		click(settings, R.string.set_landscape);
		click(settings, R.string.set_back);

		menu.resume();
		// Landscape view asks for sensor landscape, and the menu switches layout, seen here from
		// the two-player button's width.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, menu.get().getRequestedOrientation());
		// activity_menu_land's items are 101 dp wide below 360 dp
		assertEquals(101, menu.get().findViewById(R.id.btn_two_player).getLayoutParams().width);
		assertSelected(menu.get(), R.id.btn_one_lv1, R.string.menu_level_plan_0);
	}

	@Test
	public void titleIsHiddenOnSmallOrNearlySquareScreens() {
		// The default test screen is 320 px wide, so the shorter side is at most 320 and the title
		// is hidden. 480 by 800 passes both checks in shouldHideTitle (480 + 120 = 600 ≤ 800). 600
		// by 700 fails the ratio, since 600 + 150 = 750 is more than 700.
		assertEquals(View.GONE, startMenu().get().findViewById(R.id.titlel).getVisibility());
		RuntimeEnvironment.setQualifiers("w480dp-h800dp");
		assertEquals(View.VISIBLE, startMenu().get().findViewById(R.id.titlel).getVisibility());
		RuntimeEnvironment.setQualifiers("w600dp-h700dp");
		assertEquals(View.GONE, startMenu().get().findViewById(R.id.titlel).getVisibility());
	}
}
