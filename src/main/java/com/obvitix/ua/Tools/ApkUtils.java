/*
 * Helpers for the upgrade flow. They find an installed package and its APK path, check a
 * downloaded file's md5 and rebuild a new APK from the old one plus a bsdiff patch. They then pass
 * the resulting APK to InstallManager. A patch update uses getApkPath for the old APK, applyPatch
 * to produce the new one and checkMd5 on the result before install.
 */
package com.obvitix.ua.Tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melvizo.download.service.helper.InstallManager;
import com.melvizo.store.core.utils.FileMd5Util;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okio.Okio;

/**
 * The upgrade SDK's APK helpers: the installed APK, the md5 check, bspatch and the installer.
 */
public class ApkUtils {

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed yields null, which getApkPath turns into a null
            // path.
            return null;
        }
    }

    /** The installed APK of the package, or null. */
    public static String getApkPath(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // sourceDir is the path of the installed base APK, the input that applyPatch expects as
        // oldApk.
        return info == null || info.applicationInfo == null ? null : info.applicationInfo.sourceDir;
    }

    public static boolean checkMd5(String path, String md5) {
        return FileMd5Util.checkMd5(new File(path), md5);
    }

    /** Applies a bsdiff patch to the old APK and writes the new one; 0 on success, -1 otherwise. */
    public static int applyPatch(String oldApk, String newApk, String patch) {
        try (OutputStream out = new FileOutputStream(newApk)) {
            // Both the old APK and the patch are read fully into memory before patching, so memory
            // use grows with the sum of their sizes.
            Patch.patch(Okio.buffer(Okio.source(new File(oldApk))).readByteArray(),
                    Okio.buffer(Okio.source(new File(patch))).readByteArray(), out);
            // 0 is returned only after the patch is written completely. On any exception -1 is
            // returned, and newApk may already exist with partial content.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Hands the APK to the package installer. */
    public static void install(Context context, String apkPath, boolean flag) {
        // The path is wrapped in a one-element array, and the first two arguments are passed as
        // null.
        InstallManager.getInstance(context).install(null, null, new String[]{apkPath});
    }
}
