/*
 * Checks SettingsReader against the settings files directly. Each step writes one value to all six
 * files, or deletes them all for null, and the arrays at the same index give what each reader must
 * return. It also checks that shouldShowRate counts its calls in Rate.xml.
 */
package com.lorleno.kingchessdroid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsReaderTest extends AppTest {

	@Test
	public void readersForMissingZeroOneAndOtherText() {
		// The theme id echoes the stored text, but falls back to "0" when the file is missing,
		// while sound is off only for "0".
		String[] stored = { "0", "1", "x", null };
		String[] theme = { "0", "1", "x", "0" };
		boolean[] view = { true, false, false, false };
		boolean[] helper = { false, true, false, true };
		boolean[] sound = { false, true, true, true };
		boolean[] move = { false, true, false, true };
		boolean[] hardwareAccelerated = { false, true, false, false };
		for (int i = 0; i < stored.length; i++) {
			for (String name : new String[] { "Themes.xml", "View.xml", "Helper.xml", "Sound.xml", "Move.xml", "HA.xml" }) {
				if (stored[i] == null) {
					// Deleting the file, rather than writing empty text, gives the missing-file
					// case.
					new File(MenuActivity.filesPath, name).delete();
				} else {
					FileStorage.write(name, stored[i]);
				}
			}
			String when = "stored " + stored[i];
			assertEquals(when, theme[i], SettingsReader.getThemeId());
			assertEquals(when, view[i], SettingsReader.isLandscape(800));
			assertEquals(when, helper[i], SettingsReader.isHelperOn());
			assertEquals(when, sound[i], SettingsReader.isSoundOn());
			assertEquals(when, move[i], SettingsReader.isMoveEnabled());
			assertEquals(when, hardwareAccelerated[i], SettingsReader.isHardwareAccelerated());
		}
		// still with no View.xml, a longer side over 800 px means landscape
		assertEquals(true, SettingsReader.isLandscape(801));
	}

	@Test
	public void rateIsShownOnTheThirdCallOnly() {
		boolean[] shown = { false, false, true, false };
		for (int i = 0; i < shown.length; i++) {
			assertEquals("call " + (i + 1), shown[i], SettingsReader.shouldShowRate());
			// Each call raises the count in Rate.xml by one, starting from no file. Only a count
			// of 3 returns true.
			assertEquals(String.valueOf(i + 1), FileStorage.read("Rate.xml"));
		}
		// a Rate.xml that can't be read counts as not shown
		new File(MenuActivity.filesPath, "Rate.xml").delete();
		// A folder in the file's place makes the read fail.
		new File(MenuActivity.filesPath, "Rate.xml").mkdir();
		assertEquals(false, SettingsReader.shouldShowRate());
	}
}
