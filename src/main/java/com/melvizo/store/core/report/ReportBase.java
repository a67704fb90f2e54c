/*
 * Base class for the report classes. It holds the mutable static source string, an optional code
 * map, and helpers that turn app state into string fields for the inherited StatsUploader upload
 * methods. Subclasses read getSource on each call, so setSource changes every event sent after it.
 */
package com.melvizo.store.core.report;

import android.content.Context;

import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.stats.StatsUploader;
import com.melvizo.store.core.channel.ChannelResolver;

import java.util.HashMap;
import java.util.Map;

public class ReportBase extends StatsUploader {

    /**
     * Starts as "3"; getSourceValue yields a channel id only when this is "1".
     */
    private static String source = "3";
    /**
     * Null until initCodes or a subclass's codeOf fills it; UpgradeReport and WebPageReport add
     * their own keys to this same map.
     */
    protected static Map<String, Integer> codes;

    /**
     * Fills the map only while it is null, so a second call keeps the existing entries.
     */
    protected static void initCodes(){
        if (codes == null) {
            codes = new HashMap<>();

            codes.put("h000", 322);
            codes.put("m000", 322);
            codes.put("a000", 322);
            codes.put("b000", 322);

            codes.put("v000", 322);
        }
    }

    protected static String getSourceValue() {
        // With source "1" the channel id from ChannelResolver is returned as text; with the
        // default "3" the result is empty.
        return "1".equals(getSource())?String.valueOf(ChannelResolver.getChannelId()):"";
    }

    public static void setSource(String s) {
        source = s;
    }

    protected static String getSource() {
        return source;
    }

    protected static String getNetworkFlag(Context appContext){
        if(NetworkUtils.isNetworkAvailable(appContext)) return "1";
        else return "0";
    }

    // maps the action index to its report code
    protected static String actionCode(int action) {
        // Values outside 0 to 4 leave the code empty; for example, 1 gives "3" and 2 gives "2".
        String code = "";
        switch (action) {
            case 0:
                code = "1";
                break;
            case 1:
                code = "3";
                break;
            case 2:
                code = "2";
                break;
            case 3:
                code = "4";
                break;
            case 4:
                code = "5";
                break;
        }
        return code;
    }

}
