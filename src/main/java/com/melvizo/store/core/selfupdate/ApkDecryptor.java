/*
 * Turns a downloaded file into an installable APK by cutting off a header and a trailer, each as
 * long as the MD5 digest of the key, which is 16 bytes. The bytes in between are copied unchanged
 * to the original path plus ".apk", and the source file is then deleted.
 */
package com.melvizo.store.core.selfupdate;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApkDecryptor {

	/**
	 * Returns the new file's path, or null when the key is empty, the file does not exist or any
	 * I/O error occurs. Example: a 1,000,032-byte file yields a 1,000,000-byte output made of
	 * bytes 16 through 1,000,015.
	 */
	public static String decryptApk(String filePath, String key) {
		String encryptedApkPath = null;
		byte[] keyBytes = md5Bytes(key);
		if (keyBytes != null) {
			InputStream in = null;
			OutputStream out = null;
			int keysLen = keyBytes.length;// 密钥长度
			try {
				File file = new File(filePath);
				if (file.exists()) {
					String outputPath = filePath + ".apk";
					out = new FileOutputStream(outputPath);
					in = new FileInputStream(filePath);
					// 跳过文件头部keysLen长度的数据
					byte[] decryptKeys = new byte[keysLen];
					// Reads the header bytes only to advance the stream; their content is not
					// used.
					in.read(decryptKeys);
					byte[] buffer = new byte[1024];
					int n = 0;
					int sum = 0;
					int len = (int) (file.length() - (long) (keysLen * 2));// 源文件的原始长度
					while ((n = in.read(buffer)) != -1) {
						// Trims the last read so the output stops exactly at len: with len 2500
						// and 1024-byte reads, the third read writes only 452 bytes and the loop
						// stops.
						if (sum + n > (len))// 舍去末尾keysLen长度的数据
						{
							out.write(buffer, 0, len - sum);
							break;
						} else {
							out.write(buffer, 0, n);
							sum += n;
						}
					}
					in.close();
					out.close();
					// The source is deleted only after both streams have closed without error.
					file.delete();
					encryptedApkPath = outputPath;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return encryptedApkPath;

	}

	/**
	 * Returns the 16-byte MD5 of the string's UTF-8 bytes, or null for a null or empty string or
	 * when the algorithm or charset is unavailable.
	 */
	public static byte[] md5Bytes(String s) {
		byte[] rtns = null;
		if (!TextUtils.isEmpty(s)) {
			MessageDigest algorithm = null;
			try {
				byte[] data = s.getBytes("utf8");
				algorithm = MessageDigest.getInstance("MD5");
				algorithm.update(data, 0, data.length);
				rtns = algorithm.digest();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return rtns;
	}
}
