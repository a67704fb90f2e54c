/*
 * Carries one updateApp row: package name, market version code and name, update description and
 * details URL, plus the row's position from UpdateAppDao.queryMap. Setters store strings as given,
 * while getters return them through ValueUtils.trimToString. As a result, the getters and
 * copyTo/copyFrom can see different forms of the same field.
 */
package com.melvizo.store.core.database.bean;

import com.melvizo.store.common.apps.ValueUtils;
import com.melvizo.store.common.market.model.AppInfo;

public class UpdateApp {
    private String packageName;
    private Integer versionCode;
    private String versionName;
    private String updateDescription;
    private String detailsUrl;
    /**
     * Zero-based position of the row in the cursor that produced it; copyTo hands it on as the
     * info's progress.
     */
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPackageName() {
        return ValueUtils.trimToString(packageName);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return ValueUtils.trimToString(this.versionName);
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateDescription() {
        return ValueUtils.trimToString(this.updateDescription);
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getDetailsUrl() {
        return ValueUtils.trimToString(this.detailsUrl);
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    // Copies the raw (untrimmed) fields into the given app info
    public void copyTo(AppInfo info) {
        // A null target is ignored, so callers need no null check.
        if (info != null) {
            info.setProgress(this.index);
            info.setIconUrl(this.versionName);
            info.setDownloadUrl(this.updateDescription);
            info.setApkPath(this.detailsUrl);
        }
    }

    /**
     * Does nothing for a null source; otherwise it overwrites five fields with the source's raw
     * getter values and leaves index unchanged.
     */
    public void copyFrom(AppInfo info) {
        if (info != null) {
            this.packageName = info.getVersionName();
            this.versionCode = info.getVersionCode();
            this.versionName = info.getIconUrl();
            this.updateDescription = info.getDownloadUrl();
            this.detailsUrl = info.getApkPath();
        }
    }
}
