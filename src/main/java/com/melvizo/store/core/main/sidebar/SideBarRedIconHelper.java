/*
 * Controls a sidebar red dot through three preference values: a show flag (-1 unset, 1 showing, 0
 * cleared), a show type and the time the dot was last shown. The first refresh shows the dot.
 * clearRedIcon, or a check that finds too few updatable apps, clears it. Three days after it was
 * last shown, a refresh shows it again if at least ten apps are updatable. Each change to shown or
 * cleared is reported through RedDotReport.
 */
package com.melvizo.store.core.main.sidebar;

import android.content.Context;
import android.view.View;

import com.melvizo.store.common.preference.PreferenceStore;
import com.melvizo.store.core.database.bean.UpdateApp;
import com.melvizo.store.core.main.manager.update.AppUpdateDataLoadManager;
import com.melvizo.store.core.report.RedDotReport;

import java.util.Map;

public class SideBarRedIconHelper {
    public static void refreshRedIcon(Context context, View redIcon) {
        // Hidden first, so any flag value outside the branches below leaves the dot off.
        redIcon.setVisibility(View.GONE);
        int isShowFlag = PreferenceStore.getInstance(context).getInt("sidebar_redicon_is_show_key", -1);
        if (isShowFlag == -1) {
            redIcon.setVisibility(View.VISIBLE);
            PreferenceStore.getInstance(context).putInt("sidebar_redicon_is_show_key", 1);
            PreferenceStore.getInstance(context).putInt("sidebar_redicon_show_type_key", 1);
            PreferenceStore.getInstance(context).putLong("sidebar_redicon_last_show_time_key", System.currentTimeMillis());
            RedDotReport.reportRedDotDisplayed(context);
        } else if (isShowFlag == 0) {
            long lastUncleanTime = PreferenceStore.getInstance(context).getLong("sidebar_redicon_last_show_time_key", -1L);
            // Shown again after three days
            if (System.currentTimeMillis() - lastUncleanTime >= 259200000L) {
                Map<String, UpdateApp> map = AppUpdateDataLoadManager.getUpdatableAppsMap(context);
                int count = 0;
                if (map != null) {
                    count = map.size();
                }
                // With fewer than ten updatable apps, or a null map, the dot stays hidden and the
                // flag stays 0, so this check runs again on each later refresh.
                if ((count >= 10)) {
                    redIcon.setVisibility(View.VISIBLE);
                    PreferenceStore.getInstance(context).putInt("sidebar_redicon_is_show_key", 1);
                    PreferenceStore.getInstance(context).putInt("sidebar_redicon_show_type_key", 2);
                    PreferenceStore.getInstance(context).putLong("sidebar_redicon_last_show_time_key", System.currentTimeMillis());
                    RedDotReport.reportRedDotDisplayed(context);
                }

            }
        } else if (isShowFlag == 1) {
            redIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a dot shown the first time (type 1) is checked again. With ten or more updatable apps
     * it becomes type 2 and stays visible; with fewer it is hidden and cleared the same way
     * clearRedIcon does. A type 2 dot is left as it is.
     */
    public static void updateRedIconOnCheck(Context context, View redIcon) {
        int isShowFlag = PreferenceStore.getInstance(context).getInt("sidebar_redicon_is_show_key", -1);
        if (isShowFlag == 1) {
            int typeFlag = PreferenceStore.getInstance(context).getInt("sidebar_redicon_show_type_key", -1);
            if (typeFlag == 1) {
                Map<String, UpdateApp> map = AppUpdateDataLoadManager.getUpdatableAppsMap(context);
                int count = 0;
                if (map != null) {
                    count = map.size();
                }
                if (count >= 10) {
                    PreferenceStore.getInstance(context).putInt("sidebar_redicon_show_type_key", 2);
                } else {
                    redIcon.setVisibility(View.GONE);
                    PreferenceStore.getInstance(context).putInt("sidebar_redicon_is_show_key", 0);
                    PreferenceStore.getInstance(context).putInt("sidebar_redicon_show_type_key", -1);
                    RedDotReport.reportRedDotLost(context);
                }
            }
        }
    }

    /**
     * Acts only on a dot marked as showing, so repeated calls report the loss once. The last-shown
     * time is kept, and the three-day wait counts from it.
     */
    public static void clearRedIcon(Context context) {
        int isShowFlag = PreferenceStore.getInstance(context).getInt("sidebar_redicon_is_show_key", -1);
        if (isShowFlag == 1) {
            PreferenceStore.getInstance(context).putInt("sidebar_redicon_is_show_key", 0);
            PreferenceStore.getInstance(context).putInt("sidebar_redicon_show_type_key", -1);
            RedDotReport.reportRedDotLost(context);
        }
    }

    public static boolean shouldShowRedIcon(Context context) {
        int isShowFlag = PreferenceStore.getInstance(context).getInt("sidebar_redicon_is_show_key", -1);
        // True both before the first refresh has run and while the dot is marked as showing.
        if (isShowFlag == -1
                || isShowFlag == 1) {
            return true;
        } else {
            return false;
        }
    }
}
