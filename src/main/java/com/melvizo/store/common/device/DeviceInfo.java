/*
 * Static lookups of device facts: API-level flags fixed at class load, the persistent id from
 * DeviceIdStore, the "http.agent" system property, country and locale codes, the SIM operator and
 * the Secure android_id. The three telephony lookups catch any Throwable. On failure they fall
 * back to the default locale or to a fixed default ("ZZ" or "000") instead of throwing.
 */
package com.melvizo.store.common.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melvizo.store.common.apps.ValueUtils;

import java.util.Locale;

public class DeviceInfo {
    public static final boolean hasApi19;
    public static final boolean hasApi16;
    public static final boolean hasApi9;
    public static final boolean hasApi21;

    static {
        // Evaluated once when the class loads; each flag is true when the running SDK level is at
        // least the number in its name.
        hasApi9 = (Build.VERSION.SDK_INT >= 9);
        hasApi16 = (Build.VERSION.SDK_INT >= 16);
        hasApi19 = (Build.VERSION.SDK_INT >= 19);
        hasApi21 = (Build.VERSION.SDK_INT >= 21);
    }

    /**
     * Builds a fresh store on every call; the id itself lives in preferences and the file, so once
     * stored later calls return the same value.
     */
    public static String getDeviceId(Context context) {
        return new DeviceIdStore().resolveDeviceId(context);
    }
    public static int getInfoVersion() {
        return 1;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static String getCountryCode(Context context) {
        String country = null;
        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE. A null ISO makes toUpperCase
            // throw, which is caught and leaves country null for the locale fallback.
            TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
            if (manager != null) {
                country = manager.getSimCountryIso().toUpperCase();
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        // Fallback order is SIM country, then default locale country, then "ZZ"; with no SIM and
        // locale en_GB the result is "GB".
        if(TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry().toUpperCase();
        }
        if(TextUtils.isEmpty(country)) {
            country = "ZZ";
        }
        country = country != null ?country : "error";
        return country;
    }

    public static String getSimOperator2(Context context) {
        // This default survives only when context is null or the lookup throws; otherwise the
        // manager's value is returned as is, and it may be empty.
        String code = "000";
        try {
            if(context!=null){
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                code = manager.getSimOperator();
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return code;
    }

    // Language of the default locale joined with the SIM country, or the locale's country without a SIM.
    public static String getLocale(Context context) {
        boolean fromSim = false;
        Locale locale = null;
        String code = null;
        // fromSim is never set to true, so locale always holds the default locale used below.
        if(!fromSim) {
            locale = Locale.getDefault();
        }
        try {
            TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
            if(manager != null) {
                code = manager.getSimCountryIso();
                if(code != null && !code.equals("")) {
                    // With a SIM country the code is the normalized language, an underscore and
                    // the lowercased ISO; a SIM reporting "GB" gives a code ending in "_gb".
                    code = String.format("%s_%s", new Object[]{ValueUtils.normalizeLower((Object) locale.getLanguage()), code.toLowerCase()});
                }
            }
        } catch (Throwable ignored) {
        }
        // Without a SIM country, the locale's language and country are both passed through
        // ValueUtils.normalizeLower.
        if(code == null || code.equals("")) {
            code = String.format("%s_%s", new Object[]{ValueUtils.normalizeLower((Object) locale.getLanguage()), ValueUtils.normalizeLower((Object) locale.getCountry())});
        }

        code = TextUtils.isEmpty(code)?"en_US":code;
        return code;
    }

    public static String getAndroidId(Context context) {
        // "android_id" is the key behind Settings.Secure.ANDROID_ID.
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }
}
