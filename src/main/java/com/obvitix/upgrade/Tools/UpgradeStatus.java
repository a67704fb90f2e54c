/*
 * Mutable record of one upgrade check: the package, the server's version code, the installed
 * version code, and whether the update is full rather than a patch.
 */
package com.obvitix.upgrade.Tools;

/**
 * What one upgrade check found: the server's and the local version, and full or patch update.
 */
public class UpgradeStatus {
    private String packageName;
    private int serverVersionCode;
    private int localVersionCode;
    /**
     * true for a complete APK download, false for a patch.
     */
    private boolean fullUpdate;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServerVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
    }

    public void setLocalVersionCode(int localVersionCode) {
        this.localVersionCode = localVersionCode;
    }

    public void setFullUpdate(boolean fullUpdate) {
        this.fullUpdate = fullUpdate;
    }
}
