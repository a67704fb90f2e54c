/*
 * Computes the MD5 digest of a string as hex text.
 */
package com.melvizo.store.common.apps;

import java.security.MessageDigest;

public class HashUtils {
	/**
	 * Lower-case hex MD5 of the text's UTF-8 bytes; "" when it cannot be computed.
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 and padding to two digits gives exactly two characters per
				// byte, so 0x0a becomes 0a and a digest is 32 characters long.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
