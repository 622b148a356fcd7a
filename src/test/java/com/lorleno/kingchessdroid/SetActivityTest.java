/*
 * Opens settings from the menu and checks that each row stores its choice and shows it again. It
 * checks that the default theme is bundled, while downloaded themes come from a loopback
 * HttpServer serving a zip of two pictures. It also checks that a refused connection changes
 * nothing, and that back, support mail, rate and reset behave. Downloads run on AsyncTask, so
 * tests that start one call finishDownloads before asserting.
 */
package com.lorleno.kingchessdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends AppTest {
	private HttpServer server;
	private ActivityController<MenuActivity> menu;

	@After
	public void stopServer() {
		// Only the download test creates a server; the other tests leave it null.
		if (server != null) {
			server.stop(0);
		}
	}

	private SetActivity openSettings() {
		// The menu controller is kept so tests can pause and resume the menu behind settings.
		menu = startMenu();
		click(menu.get(), R.string.menu_settings);
		return open(menu.get(), SetActivity.class).get();
	}

	private static int frameOf(SetActivity settings, int button) {
		// Theme buttons show selection on their parent's background, so this reads which drawable
		// resource that background came from.
		return shadowOf(((View) settings.findViewById(button).getParent()).getBackground()).getCreatedFromResId();
	}

	/** Waits for the theme downloads started so far, then for what they hand to the screen. */
	private static void finishDownloads() throws Exception {
		// SERIAL_EXECUTOR runs tasks one after another, so this empty task completes only after
		// downloads queued on it earlier. The 20 second limit keeps a hung fetch from stalling the
		// test. idle(0) then runs the onPostExecute work waiting on the main looper.
		FutureTask<Void> done = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(20, TimeUnit.SECONDS);
		idle(0);
	}

	@Test
	public void eachRowStoresItsChoiceAndShowsItAgainOnReturn() {
		SetActivity settings = openSettings();
		assertEquals(SELECTED, colorOf(settings, R.id.button_s1));
		// The second sound, move and helper buttons turn each off, and the first view button turns
		// landscape on. These are stored as 0, 0, 0 and 1.
		for (int off : new int[] { R.id.button_s2, R.id.button_m2, R.id.button_h2, R.id.button_v1 }) {
			settings.findViewById(off).performClick();
		}
		assertEquals("0", FileStorage.read("Sound.xml"));
		assertEquals("0", FileStorage.read("Move.xml"));
		assertEquals("0", FileStorage.read("Helper.xml"));
		assertEquals("1", FileStorage.read("View.xml"));

		settings = openSettings();
		for (int on : new int[] { R.id.button_s2, R.id.button_m2, R.id.button_h2, R.id.button_v1 }) {
			assertEquals(SELECTED, colorOf(settings, on));
		}
		for (int off : new int[] { R.id.button_s1, R.id.button_m1, R.id.button_h1, R.id.button_v2 }) {
			assertNotEquals(SELECTED, colorOf(settings, off));
		}
	}

	@Test
	public void defaultThemeIsShownAndStored() {
		FileStorage.write("Themes.xml", "3");
		SetActivity settings = openSettings();
		// Stored theme 3 shows on the fourth button: the first button is default theme 0, and
		// buttons 2 to 5 map to themes 1 to 4.
		assertEquals(R.drawable.custom_btn_select, frameOf(settings, R.id.button_tm4));

		settings.findViewById(R.id.button_tm1).performClick();
		assertEquals("0", FileStorage.read("Themes.xml"));
		assertEquals(R.drawable.bg_light_normal, shadowOf(settings.findViewById(R.id.topLayout).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.custom_btn_select, frameOf(settings, R.id.button_tm1));
		assertNotEquals(R.drawable.custom_btn_select, frameOf(settings, R.id.button_tm4));
	}

	@Test
	public void downloadedThemesAreShownAndStored() throws Exception {
		// One bundled PNG is sent as both pictures, so the decoded background can be checked for a
		// bitmap.
		byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/bg_gray_normal.png"));
		// Port 0 on loopback lets the system pick a free port, which is read back into serverUrl.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		HttpHandler archive = exchange -> {
			// Length 0 makes the response chunked, so the zip streams as written, and closing it
			// ends the response.
			exchange.sendResponseHeaders(200, 0);
			try (ZipOutputStream zip = new ZipOutputStream(exchange.getResponseBody())) {
				for (String name : new String[] { "bg_normal.png", "bg_low_normal.png" }) {
					zip.putNextEntry(new ZipEntry(name));
					zip.write(picture);
				}
			}
		};
		// Only the dark and classic archive paths are registered, the two themes this test picks.
		server.createContext("/themes/dark_hdpi.zip", archive);
		server.createContext("/themes/classic_hdpi.zip", archive);
		server.start();
		ThemeDownloader.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		SetActivity settings = openSettings();

		settings.findViewById(R.id.button_tm2).performClick();
		finishDownloads();
		assertEquals("1", FileStorage.read("Themes.xml"));
		assertEquals(R.drawable.custom_btn_select, frameOf(settings, R.id.button_tm2));
		assertNotNull(((BitmapDrawable) settings.findViewById(R.id.topLayout).getBackground()).getBitmap());

		// Resuming the menu makes it apply the newly stored theme, so it too shows a decoded
		// bitmap.
		menu.pause().resume();
		assertNotNull(((BitmapDrawable) menu.get().findViewById(R.id.topLayout).getBackground()).getBitmap());

		// the fifth button fetches the classic archive
		settings.findViewById(R.id.button_tm5).performClick();
		finishDownloads();
		assertEquals("4", FileStorage.read("Themes.xml"));
	}

	@Test
	public void unreachableThemeServerChangesNothing() throws Exception {
		int port;
		// The socket is bound and closed again, leaving a port with nothing listening, so the
		// fetch is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		ThemeDownloader.serverUrl = "http://127.0.0.1:" + port + "/";
		SetActivity settings = openSettings();

		settings.findViewById(R.id.button_tm2).performClick();
		finishDownloads();
		// The failed fetch makes doInBackground return false, so onPostExecute applies nothing and
		// Themes.xml is never written.
		assertFalse(FileStorage.exists("Themes.xml"));
		assertEquals(R.drawable.bg_light_normal, shadowOf(settings.findViewById(R.id.topLayout).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.custom_btn_select, frameOf(settings, R.id.button_tm1));
	}

	@Test
	public void backClosesSettings() {
		SetActivity settings = openSettings();
		click(settings, R.string.set_back);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void supportMailGoesToSupportAddress() {
		SetActivity settings = openSettings();
		click(settings, R.string.set_support);
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void rateOpensTheAppsStorePage() {
		SetActivity settings = openSettings();
		click(settings, R.string.menu_rate);
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getDataString().endsWith("?id=com.lorleno.kingchessdroid"));
	}

	@Test
	public void resetProgressLocksLevelsAgain() {
		FileStorage.write("LevelUnlocked.xml", "3");
		FileStorage.write("Level.xml", "2");
		SetActivity settings = openSettings();
		// Pausing the menu first means its resume after the reset reads the cleared progress and
		// level.
		menu.pause();
		click(settings, R.string.set_reset);
		click(settings, R.string.set_back);

		menu.resume();
		MenuActivityTest.assertOpenUpTo(menu.get(), 0);
		MenuActivityTest.assertSelected(menu.get(), R.id.btn_one_lv1, R.string.menu_level_plan_0);
	}
}
