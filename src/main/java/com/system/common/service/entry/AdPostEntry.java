/*
 * Data holders for the finish report body. AdFinishInfo groups the FinishInfoEntry items of one
 * placeId. FinishInfoEntry has only setters, so its values leave the object through field-based
 * serialization.
 */
package com.system.common.service.entry;

import java.util.List;

/**
 * Body of the adfinish report: the finished ads and apps of one placement.
 */
public class AdPostEntry {

    public static class AdFinishInfo {
        public String placeId;
        public List<FinishInfoEntry> finishInfos;
    }

    public static class FinishInfoEntry {
        private String uniqueId;
        private String placeId;
        private String appId;
        private String adId;
        private String offerId;
        /**
         * A String rather than a boolean, matching the String isFinish value that
         * LocalAdDataHelper.getDataByIsFinish queries on.
         */
        private String isFinish;
        private String androidId;

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public void setIsFinish(String isFinish) {
            this.isFinish = isFinish;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }
    }
}
