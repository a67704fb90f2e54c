/*
 * Immutable Parcelable description of an available upgrade. Two things are derived from it: the
 * download's file name (the md5) and its download task key (the URL). It travels to clients
 * through the upgrade callback.
 */
package com.obvitix.ua.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newer version of a package as the upgrade server describes it, and where its download is kept.
 * The download is saved as savePath/md5 plus .apk or .patch, and its task is keyed by the URL.
 */
public class UpgradeInfo implements Parcelable {
    private final String packageName;
    private final int versionCode;
    private final String md5;
    private final String downloadUrl;
    /**
     * True when the download is a bsdiff patch applied to the installed APK, rather than a
     * complete APK.
     */
    private final boolean patch;
    /**
     * Directory that receives the download, joined with getFileName and a suffix.
     */
    private final String savePath;
    private final boolean installFlag;

    public UpgradeInfo(String packageName, int versionCode, String md5, String downloadUrl,
                       boolean patch, String savePath, boolean installFlag) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.md5 = md5;
        this.downloadUrl = downloadUrl;
        this.patch = patch;
        this.savePath = savePath;
        this.installFlag = installFlag;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getMd5() {
        return md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isPatch() {
        return patch;
    }

    /**
     * Returns the same field as isPatch.
     */
    public boolean isIncremental() {
        return patch;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean getInstallFlag() {
        return installFlag;
    }

    /** The download's file name without suffix. */
    public String getFileName() {
        // Naming the file by md5 means two upgrades with the same md5 map to the same file. For
        // example, savePath "/d" with md5 "m" gives "/d/m.apk" for a full update or "/d/m.patch"
        // for a patch.
        return md5;
    }

    /** The download task's key. */
    public String getId() {
        // The URL is the key, so two infos with the same download URL refer to one download task.
        return downloadUrl;
    }

    public String getTaskKey() {
        // Returns the same value as getId.
        return downloadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(md5);
        dest.writeString(downloadUrl);
        // Booleans are written as ints 1 or 0, and createFromParcel treats any non-zero value as
        // true.
        dest.writeInt(patch ? 1 : 0);
        dest.writeString(savePath);
        dest.writeInt(installFlag ? 1 : 0);
    }

    public static final Parcelable.Creator<UpgradeInfo> CREATOR = new Parcelable.Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel in) {
            // Arguments follow the constructor order, which matches the write order in
            // writeToParcel. Reordering either side breaks decoding.
            return new UpgradeInfo(in.readString(), in.readInt(), in.readString(), in.readString(),
                    in.readInt() != 0, in.readString(), in.readInt() != 0);
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };
}
