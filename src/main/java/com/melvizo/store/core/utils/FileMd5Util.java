/*
 * Computes a file's MD5 digest as a lowercase hex string by streaming it in 8 KB chunks, and
 * compares it against an expected value.
 */
package com.melvizo.store.core.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileMd5Util {
    /**
     * Each byte becomes two characters, high nibble first; masking with 0xf after the shift drops
     * sign extension, so byte 0xAB (-85) gives "ab".
     */
    private static String bytesToHex(byte[] data) {
        char[] datas = new char[data.length * 2];
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            byte byte0 = data[i];
            datas[k++] = hexDigits[byte0 >>> 4 & 0xf];
            datas[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(datas);
    }

    /**
     * compute the md5 of the file
     */
    public static String computeMd5(File file) {
        FileInputStream in = null;
        // Stays null if the file cannot be opened or read, so callers get null rather than an
        // exception.
        String md5String = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                md.update(buffer, 0, length);
            }
            md5String = bytesToHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return md5String;
    }


    /**
     * check the md5 between file and md5 string
     */
    public static boolean checkMd5(File file, String md5) {
        // A null or empty expected value throws instead of returning false.
        if (TextUtils.isEmpty(md5)) {
            throw new RuntimeException("md5 cannot be empty");
        }
        String cm = computeMd5(file);

        // The comparison is case-sensitive against lowercase hex, so an uppercase expected hash
        // returns false; a null computed hash also gives false.
        return md5.equals(cm);
    }

}
