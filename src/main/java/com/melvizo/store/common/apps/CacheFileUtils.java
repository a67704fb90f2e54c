/*
 * Stores and loads per-module text as UTF-8 files in a module_cache folder, under the app's files
 * folder when internal is true and its cache folder otherwise, and reads a module's bundled copy
 * by resource name. readTextFile and writeTextFile both go through cacheFile, so the same name and
 * flag always reach the same file, and the byte work is left to FileHelper.
 */
package com.melvizo.store.common.apps;

import android.content.Context;

import com.melvizo.store.core.AppCenterApplication;

import java.io.File;
import java.io.InputStream;

/**
 * Per-module JSON cache: text files named by module id, in the app's files folder (internal) or
 * its cache folder, with a copy bundled as the raw resource appcenter_module_<id>.
 */
public class CacheFileUtils {

	public static String readTextFile(String name, boolean internal) {
		File file = cacheFile(name, internal);
		// A missing path or a folder gives null without a read; a failed read also comes back as
		// null.
		byte[] data = file.isFile() ? FileHelper.readFileBytes(file.getPath()) : null;
		return data == null ? null : new String(data, java.nio.charset.Charset.forName("UTF-8"));
	}

	public static void writeTextFile(String name, String text, boolean internal) {
		FileHelper.writeBytesToFile(text.getBytes(java.nio.charset.Charset.forName("UTF-8")), cacheFile(name, internal).getPath());
	}

	/**
	 * The bundled text of that module, or null when the app has none.
	 */
	public static String readRawResource(Context context, String name) {
		int id = context.getResources().getIdentifier("appcenter_module_" + name, "raw", context.getPackageName());
		// getIdentifier gives 0 when the app has no raw resource of that name.
		if (id == 0) {
			return null;
		}
		try {
			InputStream in = context.getResources().openRawResource(id);
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static File cacheFile(String name, boolean internal) {
		Context context = AppCenterApplication.getContext();
		// The module_cache folder is created only on write, when FileHelper.prepareFile makes the
		// parent folders.
		return new File(internal ? context.getFilesDir() : context.getCacheDir(), "module_cache/" + name);
	}
}
