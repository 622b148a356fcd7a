package com.lorleno.kingchessdroid;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps each setting as one small text file in MenuActivity.filesPath.
 */
public class FileStorage {

	public static boolean exists(String name) {
		return new File(MenuActivity.filesPath, name).exists();
	}

	/**
	 * Returns the whole text of the file, or null when it can't be read.
	 */
	public static String read(String name) {
		try {
			InputStream in = new FileInputStream(new File(MenuActivity.filesPath, name));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Replaces the text of the file.
	 */
	public static void write(String name, String value) {
		try {
			OutputStream out = new FileOutputStream(new File(MenuActivity.filesPath, name));
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.e("FileStorage", "cannot write " + name, e);
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
