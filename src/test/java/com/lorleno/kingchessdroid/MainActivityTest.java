/*
 * Starts a game at level three the way the menu does and checks the info popup MainActivity shows.
 * The popup should appear by 200 ms with that level's description, close itself later, and be
 * closed when the game is destroyed. When shown through showInfo, it should stay until tapped.
 * MainActivity.infoShowing is checked alongside as the flag for whether the popup is up.
 */
package com.lorleno.kingchessdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	private static ActivityController<MainActivity> playLevelThree() {
		// Stored progress 3 opens the third level button. Its description is menu_level_plan_2
		// because the menu passes the zero-based index 2.
		FileStorage.write("LevelUnlocked.xml", "3");
		MenuActivity menu = startMenu().get();
		menu.findViewById(R.id.btn_one_lv3).performClick();
		click(menu, R.string.menu_play);
		return open(menu, MainActivity.class);
	}

	@Test
	public void gamePopupShowsChosenLevelThenClosesItself() {
		MainActivity game = playLevelThree().get();
		idle(200);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals(game.getString(R.string.menu_level_plan_2), ((TextView) popup.findViewById(R.id.text)).getText().toString());
		assertTrue(MainActivity.infoShowing);

		// By 1700 ms in total the popup must have closed on its own and cleared the flag.
		idle(1500);
		assertFalse(popup.isShowing());
		assertFalse(MainActivity.infoShowing);
	}

	@Test
	public void dismissDialogClosesGamePopupWhenGameEnds() {
		ActivityController<MainActivity> game = playLevelThree();
		idle(200);
		Dialog popup = ShadowDialog.getLatestDialog();
		game.pause().stop().destroy();
		assertFalse(popup.isShowing());

		// a game left before the popup's 200 ms never shows it
		game = playLevelThree();
		game.get().finish();
		game.pause().stop().destroy();
		idle(200);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void showInfoStaysUntilTappedAndNeedsText() {
		MainActivity game = playLevelThree().get();
		idle(2000);
		InfoDialogHelper.showInfo(game);
		Dialog popup = ShadowDialog.getLatestDialog();
		idle(5000);
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.all_sec).performClick();
		assertFalse(popup.isShowing());
		assertFalse(MainActivity.infoShowing);

		// Empty text must not show a new popup: the latest dialog stays the one just closed, and
		// the flag stays false.
		MainActivity.infoText = "";
		InfoDialogHelper.showInfo(game);
		assertEquals(popup, ShadowDialog.getLatestDialog());
		assertFalse(MainActivity.infoShowing);
	}
}
