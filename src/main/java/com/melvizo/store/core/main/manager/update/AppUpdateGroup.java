/*
 * Holds one group of the update list as a type code and an app count, and builds the group's
 * display title from string resources the first time it is asked for, then keeps it.
 */
package com.melvizo.store.core.main.manager.update;

import android.content.Context;
import android.text.TextUtils;

import com.xender.melvizo.R;

public class AppUpdateGroup {

    private int type;
    private int count;
    private String title;

    public AppUpdateGroup(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    /**
     * Only types 16 and 17 get a title; any other type returns null. A null context returns
     * whatever is cached, and once a title is set later calls reuse it without reading the
     * context.
     */
    public String getTitle(Context context) {
        if (TextUtils.isEmpty(title) && context != null) {
            if (type == 16) {
                title = context.getString(R.string.appcenter_apps_update_often_used);
            } else if (type == 17) {
                title = context.getString(R.string.appcenter_apps_update_be_upgraded_software);
            }
        }
        return title;
    }
}
