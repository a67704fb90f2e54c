/*
 * Reads and writes whole files as bytes. Every write goes through saveToFile, which first has
 * prepareFile create the parent folders and empty the target, then copies the stream in 8 KB
 * chunks. Every stream is closed in a finally block through close, which ignores errors on close.
 */
package com.melvizo.store.common.apps;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File I/O helpers. Failures are not thrown: they give null or false.
 */
public class FileHelper {

	/**
	 * Creates the file and its folders. Without append an existing file is emptied. Null when the
	 * file cannot be made.
	 */
	public static File prepareFile(String path, boolean append) {
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// With append false, opening the stream empties an existing file; with append true,
			// only a missing file is created, and an existing one keeps its contents.
			if (!append || !file.exists()) {
				new FileOutputStream(file, append).close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] readFileBytes(String path) {
		File file = new File(path);
		// The array is sized from the file length up front. A missing file has length 0, but
		// opening it throws FileNotFoundException, so the result is null.
		byte[] data = new byte[(int) file.length()];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			// read may return fewer bytes than asked for, so the loop goes on until the array is
			// full or the stream gives no more bytes.
			for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) {
				read += n;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public static boolean writeBytesToFile(byte[] data, String path) {
		return saveToFile(new ByteArrayInputStream(data), path);
	}

	/**
	 * Copies the stream into the file, replacing what it held, and closes the stream.
	 */
	public static boolean saveToFile(InputStream in, String path) {
		OutputStream out = null;
		try {
			// prepareFile with append false empties the old content first, so a shorter write
			// leaves no stale bytes behind.
			File file = prepareFile(path, false);
			if (file == null) {
				return false;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed here even on failure, so callers must not read from the
			// stream after handing it over.
			close(out);
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
