/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding under a fixed IV, carrying the
 * ciphertext as uppercase hex, and fills placeholder tokens in URLs. encrypt turns bytes into hex
 * through parseByte2HexStr and decrypt reverses it through parseHexStr2Byte, so both sides must
 * use the same key and IV. replaceNetUrl puts device values from a map into literal tokens, while
 * encryptUrl puts the encrypted aff_sub values into their tokens. The one-argument wrappers catch
 * every exception and return null.
 */
package com.obvitix.advert.sdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    private static final String CRYPTO = "Crypto";
    private static final String KEY_SHA1 = "SHA1PRNG";
    private static final String KEY_CIPHER = "AES/CBC/PKCS5Padding";
    private static final String KEY_AES = "AES";
    /**
     * Key for the one-argument wrappers; its bytes must be 16, 24 or 32 long for AES. The wrappers
     * write the same literal instead of reading this field, so both places must be changed
     * together.
     */
    private static final String DEFAULT = "YOUR_AES_KEY_16B";
    public static final String KEY_WORD_MAC = "{mac}";
    public static final String KEY_WORD_IMEI = "{imei}";
    public static final String KEY_WORD_ANDID = "{andid}";
    /**
     * These two are regex-escaped to match the patterns encryptUrl passes to replaceAll; the other
     * KEY_WORD values are plain text for String.replace.
     */
    public static final String KEY_WORD_SUB = "\\{aff_sub\\}";
    public static final String KEY_WORD_PLACEID = "\\{aff_sub8\\}";
    public static final String KEY_WORD_ADVID = "{gid}";
    public static final String INFO_MAC = "mac";
    public static final String INFO_IMEI = "imei";
    public static final String INFO_ANDROID_ID = "andid";
    public static final String INFO_GOOGLE_ADID = "gid";
    /**
     * Sixteen bytes, the AES block size that CBC needs for its IV. encrypt and decrypt share it,
     * and because it is fixed, the same key and content always give the same hex.
     */
    private static final byte[] KEY_VI = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 7, 8};
    public static final String CODE_FORMAT = "UTF-8";

    public SecurityUtil() {
    }

    public static String encrypt(String key, String content) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec vipS = new IvParameterSpec(KEY_VI);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE. Padding fills whole 16-byte blocks, so 5 bytes of content
        // give 16 bytes (32 hex characters), and exactly 16 bytes give 32 bytes (64 characters).
        cipher.init(1, skeySpec, vipS);
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        return new String(parseByte2HexStr(encrypted));
    }

    /**
     * Returns null when content is null or the cipher fails, because the exception is printed and
     * dropped.
     */
    public static String encrypt(String content) {
        String result = null;

        try {
            result = encrypt("YOUR_AES_KEY_16B", content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uses literal replace, so the braces need no escaping. A null map value makes replace throw,
     * and the catch returns the URL with only the earlier tokens filled. For example, with mac and
     * imei present but andid missing, {andid} and {gid} stay in the URL.
     */
    public static String replaceNetUrl(Map map, String url) {
        try {
            String mac = (String) map.get("mac");
            String imei = (String) map.get("imei");
            String andid = (String) map.get("andid");
            String gid = (String) map.get("gid");
            url = url.replace("{mac}", mac);
            url = url.replace("{imei}", imei);
            url = url.replace("{andid}", andid);
            url = url.replace("{gid}", gid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    public static String encryptUrl(String url, String afsub, String afsub8) {
        String subEncrypt = encrypt(afsub);
        String sub8Encrypt = encrypt(afsub8);
        // encrypt("") still gives 32 hex characters of padding, so only a null argument, for which
        // encrypt returns null, leaves the placeholder in place. url must be non-null whenever a
        // replacement runs.
        if (!TextUtils.isEmpty(subEncrypt)) {
            // The pattern needs the closing brace right after aff_sub, so it cannot match
            // {aff_sub8}, and the order of the two replacements does not matter. The hex
            // replacement contains no $ or \ for replaceAll to treat specially.
            url = url.replaceAll("\\{aff_sub\\}", encrypt(afsub));
        }

        if (!TextUtils.isEmpty(sub8Encrypt)) {
            url = url.replaceAll("\\{aff_sub8\\}", encrypt(afsub8));
        }

        return url;
    }

    public static String decrypt(String key, String code) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted1 = parseHexStr2Byte(code);
        IvParameterSpec vipS = new IvParameterSpec(KEY_VI);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE; key and IV must match the ones used by encrypt.
        cipher.init(2, skeySpec, vipS);
        byte[] original = cipher.doFinal(encrypted1);
        return new String(original, "UTF-8");
    }

    /**
     * An empty content makes parseHexStr2Byte return null, the cipher call then throws, and this
     * wrapper returns null.
     */
    public static String decrypt(String content) {
        String result = null;

        try {
            result = decrypt("YOUR_AES_KEY_16B", content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads two hex digits per byte, in either case, and drops a trailing odd digit, so "0A1"
     * gives the single byte 0x0A. "FF" gives 15*16+15 = 255, stored as (byte) -1. Non-hex
     * characters throw NumberFormatException.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hexStr.length() / 2];

            for (int i = 0; i < hexStr.length() / 2; ++i) {
                int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }

            return result;
        }
    }

    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < buf.length; ++i) {
            // Masking with 255 turns a signed byte into 0..255, so -1 becomes "ff". A single digit
            // gets a leading zero so that every byte gives exactly two characters, e.g. 10 becomes
            // "0A".
            String hex = Integer.toHexString(buf[i] & 255);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            sb.append(hex.toUpperCase());
        }

        return sb.toString();
    }
}
