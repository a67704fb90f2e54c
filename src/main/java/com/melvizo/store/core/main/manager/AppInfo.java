package com.melvizo.store.core.main.manager;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Plain holder for one installed package, filled by AppManager.toAppInfo and LoadAppsTask. The
 * class exposes setters only.
 */
public class AppInfo
{

    /**
     * app包名。
     */
    private String  packageName;

    /**
     * 应用启动intent。
     */
    private Intent  launchIntent;

    /**
     * app名称。
     */
    private String  label;

    /**
     * apk图标。
     */
    private Drawable icon;

    /**
     * app版本号。
     */
    private int     versionCode;

    /**
     * app版本名。
     */
    private String  versionName;

    /**
     * 是否系统应用
     */
    private boolean systemApp;

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    /**
     * @param launchIntent the launchIntent to set
     */
    public void setLaunchIntent(Intent launchIntent)
    {
        this.launchIntent = launchIntent;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    /**
     * @param versionCode the versionCode to set
     */
    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    /**
     * @param versionName the versionName to set
     */
    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    /**
     * @param systemApp the systemApp to set
     */
    public void setSystemApp(boolean systemApp)
    {
        // Set by LoadAppsTask from ApplicationInfo.FLAG_SYSTEM. toAppInfo leaves it at its default
        // of false.
        this.systemApp = systemApp;
    }

}
