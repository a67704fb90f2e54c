/*
 * Keeps the user's recent search terms as a process-wide singleton backed by record.txt in the
 * application's files directory. The list is ordered newest first. The constructor loads the file,
 * addRecord changes only the in-memory list, and saveRecords must be called to persist it.
 * clearRecords empties both the memory and the file, and searchRecords filters the in-memory list.
 */
package com.melvizo.store.core.main.search.hotword;

import android.content.Context;

import com.melvizo.store.core.AppCenterApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;

public class SearchHistory {

	private Context context;

	/**
	 * Index 0 holds the most recent term; addRecord keeps the size at ten or fewer.
	 */
	private LinkedList<String> records = new LinkedList<String>();

	private static SearchHistory instance;
	
	public SearchHistory(Context context) {
		this.context = AppCenterApplication.getContext();
		loadRecords();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance, which then loads the
	 * file once.
	 */
	public synchronized static SearchHistory getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistory(AppCenterApplication.getContext());
		}
		return instance;
	}

	public LinkedList<String> getRecords() {
		return records;
	}

	/**
	 * Only an existing file replaces the in-memory list. A missing file is created empty and the
	 * current records stay as they are.
	 */
	public void loadRecords() {
		File recordFile = new File(context.getFilesDir(), "record.txt");
		if (recordFile.exists()) {
			records.clear();

			BufferedReader reader = null;
			try {
				FileInputStream in = new FileInputStream(recordFile);
				reader = new BufferedReader(new InputStreamReader(in));
				String line = new String();
				while ((line = reader.readLine()) != null) {
					records.add(line);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			try {
				recordFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The record must be non-null. Blank input is ignored. Example with ten entries: a new term
	 * drops the last one, then goes to the front, so the size stays ten. A term already present at
	 * index 5 is moved to the front with no eviction.
	 */
	public void addRecord(String record) {
		record = record.trim();
		if (record.isEmpty())
			return;
		// keep at most 10 entries, dropping the oldest
		if ((records.size() == 10)
				&& (records.contains(record) == false)) {
			records.removeLast();
		}
		if (records.contains(record)) {
			records.remove(record);
		}
		records.addFirst(record);

	}

	/**
	 * Rewrites the whole file from the in-memory list in newest-first order, the same order
	 * loadRecords reads back.
	 */
	public void saveRecords() {
		File recordFile = new File(context.getFilesDir(), "record.txt");

		if (recordFile.exists()) {
			FileWriter wr = null;
			try {
				wr = new FileWriter(recordFile);
				wr.write("");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (wr != null) {
					try {
						wr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			try {
				recordFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (recordFile.exists()) {
			BufferedWriter wr = null;
			try {
				wr = new BufferedWriter(new FileWriter(recordFile));
				for (String record : records) {
					wr.write(record);
					wr.newLine();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (wr != null) {
					try {
						wr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Clears memory first, then truncates the file only if it exists; a missing file is not
	 * created here.
	 */
	public void clearRecords() {
		records.clear();
		File recordFile = new File(context.getFilesDir(), "record.txt");
		if (recordFile.exists()) {
			FileWriter wr = null;
			try {
				wr = new FileWriter(recordFile);
				wr.write("");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (wr != null) {
					try {
						wr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * The match is a case-insensitive substring test in list order, so "App" matches "my apps". An
	 * empty key matches every record.
	 */
	public ArrayList<String> searchRecords(String key) {
		ArrayList<String> searchResult = new ArrayList<String>();
		for (String record : records) {
			if (record.toLowerCase().contains(key.toLowerCase())) {
				searchResult.add(record);
			}
		}
		return searchResult;
	}
}
