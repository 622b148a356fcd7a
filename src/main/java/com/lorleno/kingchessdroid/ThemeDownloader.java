package com.lorleno.kingchessdroid;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches a theme's archive and unpacks its portrait and landscape pictures (bg_normal.png and
 * bg_low_normal.png) into that theme's own folder in the app's files dir.
 */
public class ThemeDownloader {
	/** The theme server; this machine, where its stand-in stubs/ThemeServer.java runs. */
	public static String serverUrl = "http://localhost:8080/";
	public static String themeFolder = "themes/";

	/** The folder of theme 1 (dark) to 4 (classic). */
	static File themeDir(int theme) {
		return new File(MenuActivity.filesPath, "theme" + theme);
	}

	public static class DownloadTask extends AsyncTask<String, Void, Boolean> {
		private final SetActivity activity;
		private final int theme;

		public DownloadTask(SetActivity activity, int theme) {
			this.activity = activity;
			this.theme = theme;
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			File dir = themeDir(theme);
			dir.mkdirs();
			boolean unpacked = false;
			try {
				ZipInputStream zip = new ZipInputStream(new URL(urls[0]).openStream());
				ZipEntry entry;
				while ((entry = zip.getNextEntry()) != null) {
					OutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()));
					FileStorage.copy(zip, out);
					out.close();
					unpacked = true;
				}
				zip.close();
			} catch (IOException e) {
				Log.e("ThemeDownloader", "cannot fetch " + urls[0], e);
				return false;
			}
			return unpacked;
		}

		/**
		 * Applies and stores the theme only when its pictures arrived and the screen is still there.
		 */
		@Override
		protected void onPostExecute(Boolean unpacked) {
			if (!unpacked || SetActivity.destroyed) {
				return;
			}
			if (theme == 1) {
				activity.applyDarkTheme();
			} else if (theme == 2) {
				activity.applyGoldTheme();
			} else if (theme == 3) {
				activity.applyArtTheme();
			} else if (theme == 4) {
				activity.applyClassicTheme();
			}
		}
	}
}
