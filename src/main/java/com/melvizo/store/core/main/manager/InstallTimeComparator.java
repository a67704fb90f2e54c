/*
 * Orders PackageInfo entries by firstInstallTime, newest first, reading the time again from the
 * package manager on every comparison.
 */
package com.melvizo.store.core.main.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

/**
 * 按程序首次安装时间倒序排列的比较器，最新安装的应用排在前面。
 */
public class InstallTimeComparator implements Comparator
{
    
    private PackageManager packageManager;
    
    public InstallTimeComparator (PackageManager packageManager)
    {
        this.packageManager = packageManager;
    }
    
    @Override
    public int compare(Object left, Object right)
    {
        int ret = 0;
        String packageName1 = "";
        String packageName2 = "";
        try
        {
            packageName1 = ((PackageInfo)left).applicationInfo.packageName;
            packageName2 = ((PackageInfo)right).applicationInfo.packageName;
        }
        catch (Exception e)
        {
            // Entries that are not PackageInfo, or that lack applicationInfo, compare as equal.
            return ret;
        }
        
        try
        {
            long firstInstallTime1 = packageManager.getPackageInfo(packageName1, 0).firstInstallTime;
            long firstInstallTime2 = packageManager.getPackageInfo(packageName2, 0).firstInstallTime;
            if (firstInstallTime1 != firstInstallTime2)
            {
                // An older left entry returns 1 and sorts later; for times 100 and 200 the result
                // is 1, so the 200 entry comes first. Equal times or a failed lookup return 0.
                ret = (firstInstallTime1 < firstInstallTime2) ? 1 : -1;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return ret;
    }
};
