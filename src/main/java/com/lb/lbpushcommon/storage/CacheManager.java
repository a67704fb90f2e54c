/*
 * A single shared instance guards all state with its own monitor, so the queue, flush and clear
 * never interleave across threads.
 */
package com.lb.lbpushcommon.storage;

import java.io.File;
import java.util.ArrayList;

/**
 * The push media cache on disk: files queued with deleteFile go at the next flush; clear empties
 * the directory set last.
 */
public class CacheManager {
	private static final CacheManager instance = new CacheManager();
	private final ArrayList<File> pending = new ArrayList<File>();
	private String directory;

	public static CacheManager getInstance() {
		return instance;
	}

	public synchronized void setDirectory(String directory) {
		this.directory = directory;
	}

	public synchronized void deleteFile(File file) {
		pending.add(file);
	}

	/**
	 * Deletes each queued entry, recursing into directories, then empties the queue. A file queued
	 * twice is removed on the first pass, and the second attempt finds nothing.
	 */
	public synchronized void flush() {
		for (File f : pending)
			delete(f);
		pending.clear();
	}

	/**
	 * Removes the directory itself as well as its contents.
	 */
	public synchronized void clear() {
		if (directory != null)
			delete(new File(directory));
	}

	/**
	 * Works depth first, because a directory must be empty before it can be deleted. listFiles
	 * returns null for plain files and missing paths, which ends the recursion. Failed deletes are
	 * ignored.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		f.delete();
	}
}
