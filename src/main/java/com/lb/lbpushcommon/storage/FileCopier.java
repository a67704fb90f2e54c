/*
 * Static helpers that stream asset bytes into memory or into a file through one shared copy loop.
 * I/O failures become a log line and a fallback result.
 */
package com.lb.lbpushcommon.storage;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and copies the SDK's assets.
 */
public class FileCopier {

	/** The asset's text, "" when it cannot be read. */
	public static String readAssetText(AssetManager assets, String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(assets.open(path), out);
			// Decodes as UTF-8 only after the whole asset has been collected.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.w("FileCopier", "no asset " + path);
			return "";
		}
	}

	public static boolean copyAsset(AssetManager assets, String assetPath, String destPath) {
		try {
			// Creates or overwrites the destination. copy closes both streams.
			copy(assets.open(assetPath), new FileOutputStream(destPath));
			return true;
		} catch (IOException e) {
			Log.e("FileCopier", "copy " + assetPath + " failed: " + e);
			return false;
		}
	}

	/**
	 * Reads in 8 KB chunks until read returns no bytes. Both streams are always closed, even on
	 * failure, so callers hand ownership of them to this method.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
