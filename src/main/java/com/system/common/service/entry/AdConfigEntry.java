/*
 * Gson target for the local strategy file. Gson fills the private fields by reflection, which is
 * why only getters exist. A missing key leaves an int at 0, and a missing strategyInfo leaves it
 * null.
 */
package com.system.common.service.entry;

/**
 * The local ad_base_config.json: {"strategyInfo": {"syncTime": seconds, "imageCache": seconds}}.
 */
public class AdConfigEntry {

    private StrategyInfo strategyInfo;

    public StrategyInfo getStrategyInfo() {
        return strategyInfo;
    }

    public static class StrategyInfo {
        private int syncTime;
        private int imageCache;

        public int getSyncTime() {
            return syncTime;
        }

        public int getImageCache() {
            return imageCache;
        }
    }
}
