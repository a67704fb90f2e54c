/*
 * Keeps a list of hot-word strings in the file basehotwords.txt under the application's files
 * directory, one word per line. loadHotWords reads the file back into a list. saveHotWords
 * replaces the file's contents with the given list. Both methods print I/O errors and carry on
 * instead of throwing, so callers get an empty or partial result rather than an exception.
 */
package com.melvizo.store.core.main.search.hotword;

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
import java.util.List;

public class HotWordFile {

	/**
	 * When the file is missing it is created empty and an empty list is returned. Otherwise each
	 * line becomes one entry in file order, read with the platform default charset.
	 */
	public static List<String>loadHotWords() {
		
		File recordFile = new File(AppCenterApplication.getContext().getFilesDir(), "basehotwords.txt");
		
		List<String>hotwords = new ArrayList<String>();
		if (false == recordFile.exists()) {
			try {
				recordFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			BufferedReader reader = null;
			try {
				FileInputStream in = new FileInputStream(recordFile);
				reader = new BufferedReader(new InputStreamReader(in));
				String line = new String();
				while ( (line = reader.readLine()) != null ) {
					hotwords.add(line);
				} 
			} catch(FileNotFoundException e) {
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
		}
		
		// On a read error the list holds whatever lines were read before the failure.
		return hotwords;
	}

	/**
	 * Round-trips with loadHotWords: a word that itself contains a line break comes back as two
	 * entries.
	 */
	public static void saveHotWords(List<String>hotwords) {
		
		File recordFile = new File(AppCenterApplication.getContext().getFilesDir(), "basehotwords.txt");

		// The first pass truncates an existing file or creates a missing one, so the write below
		// starts from an empty file.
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
		
		// Writing is skipped when the file could not be created, which leaves the list unsaved.
		if (recordFile.exists()) {
			BufferedWriter wr = null;
			try {
				wr = new BufferedWriter(new FileWriter(recordFile));
				for (String record : hotwords) {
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

}
