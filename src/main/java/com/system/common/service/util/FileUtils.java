/*
 * Gives file helpers: deleting files older than an age, reading a whole file as UTF-8 text, and
 * checking whether JSON text holds an AdViewDataEntry with a non-null first data entry. readFile
 * holds a class-wide lock, so concurrent reads through it run one at a time.
 */
package com.system.common.service.util;

import android.util.Log;

import com.google.gson.Gson;
import com.system.common.service.entry.AdViewDataEntry;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class FileUtils {

    private static final Object lock = new Object();

    /**
     * expiredTime is in milliseconds since the last change. For example, 86400000 deletes files
     * not modified for more than a day. Subdirectories are skipped and not searched, and a path
     * that is not a directory returns at once.
     */
    public static void deleteExpiredFiles(File folder, long expiredTime) {
        if (!folder.isDirectory()) {
            return;
        }

        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    long lastModifyTime = file.lastModified();
                    if (System.currentTimeMillis() - lastModifyTime > expiredTime){
                        // The true/false result of delete is logged at error level.
                        String msg = "delete:" + file.delete();
                        LoggerHolder.logger.error("delete",msg);
                    }
                }
            }
        }
    }

    /**
     * read file
     */
    public static String readFile(String filePath) {
        synchronized (lock) {
            File file = new File(filePath);
            // Returns null for a missing file, and also when reading fails, because content is
            // then never set.
            if (!file.exists()) {
                return null;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream is = null;
            String content = null;
            try {
                is = new BufferedInputStream(new FileInputStream(filePath));

                @SuppressWarnings("resource")
                int length = 0;
                byte[] buf = new byte[1024];
                while ((length = is.read(buf)) != -1) {
                    baos.write(buf, 0, length);
                }

                // Decoding only after the whole file is read keeps multi-byte characters whole
                // when they span two 1024-byte reads.
                content = baos.toString("UTF-8");
            } catch (Exception e) {
                Log.e("config", e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    baos.close();
                } catch (IOException e) {
                    Log.e("config", e.getMessage());
                }
            }
            return content;
        }
    }

    /**
     * Malformed JSON is caught and treated like empty content, giving false. The result is true
     * only when the list exists, is not empty and its first element is non-null; later elements
     * are not checked.
     */
    public static boolean hasDataEntry(String content) {
        boolean result;
        Type type = new AdViewDataTypeToken().getType();
        Gson gson = new Gson();
        AdViewDataEntry entry = null;
        try {
            entry = gson.fromJson(content, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == entry) {
            result = false;
        } else {
            List<AdViewDataEntry.DataEntry> list = entry.getLocalDataEntryList();
            if (null == list || list.size() == 0) {
                result = false;
            } else {
                result = list.get(0) != null;
            }
        }
        return result;
    }

}
