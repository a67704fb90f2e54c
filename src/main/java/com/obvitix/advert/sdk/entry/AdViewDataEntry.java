/*
 * A plain data model for one ad placement. The outer class holds the placement settings, the
 * status, result and message fields, and a list of DataEntry ads. Each DataEntry carries tracking
 * URL lists, layout values and three lists of view entries for text, image and video, each
 * describing one view by name, size and content. Nearly every value is a String, so numbers and
 * flags must be parsed where they are used.
 */
package com.obvitix.advert.sdk.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * One placement's ads as the ad server sends them and as the ad service hands them to the SDK.
 * Every key is the field name. The view lists start empty, so an entry without a list still
 * iterates.
 */
public class AdViewDataEntry {

    /**
     * Each DataEntry has its own placeId as well, and nothing here keeps the two equal.
     */
    private String placeId;
    private String placeType;
    /**
     * Held as text, like skip, nativeFlag and adaptive. Nothing here sets a default, so code that
     * reads them must convert them and handle null.
     */
    private String showSeconds;
    private String skip;
    private String nativeFlag;
    private String adaptive;
    /**
     * status, result and message have no setters, so code here never writes them. They hold values
     * only when filled by field name, as the class comment describes, and are null otherwise.
     */
    private String status;
    private String result;
    private String message;
    /**
     * Unlike the view lists of DataEntry, this list starts null. getLocalDataEntryList returns
     * null until setLocalDataEntries or the field-name mapping fills it, so it must be checked
     * before iterating.
     */
    private List<DataEntry> adInfos;

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getShowSeconds() {
        return showSeconds;
    }

    public void setShowSeconds(String showSeconds) {
        this.showSeconds = showSeconds;
    }

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public String getNativeFlag() {
        return nativeFlag;
    }

    public void setNativeFlag(String nativeFlag) {
        this.nativeFlag = nativeFlag;
    }

    public String getAdaptive() {
        return adaptive;
    }

    public void setAdaptive(String adaptive) {
        this.adaptive = adaptive;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show in this entry.
     */
    public List<DataEntry> getLocalDataEntryList() {
        return adInfos;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show here.
     */
    public void setLocalDataEntries(List<DataEntry> adInfos) {
        this.adInfos = adInfos;
    }

    /**
     * One ad within the placement. Its identifiers, layout and flag values are strings, and
     * localImp is the only int and starts at 0. The URL lists and view lists start as empty
     * ArrayLists, so a new entry iterates without null checks.
     */
    public static class DataEntry {

        /**
         * Identifiers are kept as received; nothing here checks that they are present or unique.
         */
        private String uniqueId;
        private String placeId;
        private String adId;
        private String appId;
        private String offerId;
        private String placeType;
        private String pixelImp;
        /**
         * Held as text with no default, like showImp, level and isInstallShow; code that reads it
         * must compare or parse it and handle null.
         */
        private String isThirdAd;
        /**
         * A single click URL kept apart from clickUrlList; nothing here ties the two together.
         */
        private String clickUrl;
        /**
         * Layout width, together with layout_h and layoutColor, is kept as unparsed text;
         * converting these values and handling null falls to the code that reads them.
         */
        private String layout_w;
        private String layout_h;
        private String layoutColor;
        private String targetName;
        private String showImp;
        private String level;
        private String isInstallShow;
        /**
         * Defaults to 0 and changes here only through setLocalImp.
         */
        private int localImp;
        /**
         * impUrlList and clickUrlList have no setter, so code here fills them by adding to the
         * list the getter returns.
         */
        private List<String> impUrlList = new ArrayList<String>();
        private List<String> clickUrlList = new ArrayList<String>();
        /**
         * The three view lists start empty but have setters that replace them. Setting null makes
         * the getter return null, so the empty-list guarantee lasts only while nobody sets null.
         */
        private List<TextViewEntry> textViewEntries = new ArrayList<TextViewEntry>();
        private List<ImageViewEntry> imageViewEntries = new ArrayList<ImageViewEntry>();
        private List<VideoViewEntry> videoViewEntries = new ArrayList<VideoViewEntry>();

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public String getPlaceId() {
            return placeId;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public String getPlaceType() {
            return placeType;
        }

        public void setPlaceType(String placeType) {
            this.placeType = placeType;
        }

        public String getPixelImp() {
            return pixelImp;
        }

        public void setPixelImp(String pixelImp) {
            this.pixelImp = pixelImp;
        }

        public String getIsThirdAd() {
            return isThirdAd;
        }

        public void setIsThirdAd(String isThirdAd) {
            this.isThirdAd = isThirdAd;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getLayout_w() {
            return layout_w;
        }

        public void setLayout_w(String layout_w) {
            this.layout_w = layout_w;
        }

        public String getLayout_h() {
            return layout_h;
        }

        public void setLayout_h(String layout_h) {
            this.layout_h = layout_h;
        }

        public String getLayoutColor() {
            return layoutColor;
        }

        public void setLayoutColor(String layoutColor) {
            this.layoutColor = layoutColor;
        }

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public String getShowImp() {
            return showImp;
        }

        public void setShowImp(String showImp) {
            this.showImp = showImp;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIsInstallShow() {
            return isInstallShow;
        }

        public void setIsInstallShow(String isInstallShow) {
            this.isInstallShow = isInstallShow;
        }

        public int getLocalImp() {
            return localImp;
        }

        public void setLocalImp(int localImp) {
            this.localImp = localImp;
        }

        /**
         * Returns the stored list, not a copy, so an add through it changes this entry; the same
         * holds for getClickUrlList.
         */
        public List<String> getImpUrlList() {
            return impUrlList;
        }

        public List<String> getClickUrlList() {
            return clickUrlList;
        }

        public List<TextViewEntry> getTextViewEntries() {
            return textViewEntries;
        }

        /**
         * Replaces the list rather than copying into it, and keeps the caller's list by reference;
         * the image and video setters below work the same way.
         */
        public void setTextViewEntries(List<TextViewEntry> textViewEntries) {
            this.textViewEntries = textViewEntries;
        }

        public List<ImageViewEntry> getImageViewEntries() {
            return imageViewEntries;
        }

        public void setImageViewEntries(List<ImageViewEntry> imageViewEntries) {
            this.imageViewEntries = imageViewEntries;
        }

        public List<VideoViewEntry> getVideoViewEntries() {
            return videoViewEntries;
        }

        public void setVideoViewEntries(List<VideoViewEntry> videoViewEntries) {
            this.videoViewEntries = videoViewEntries;
        }

        /**
         * One text view of the ad: the view's name, its position as layout_x and layout_y, its
         * size as width and height, and the text with its color and size, all as strings.
         */
        public static class TextViewEntry {

            /**
             * Every view entry class repeats creativeId, and nothing here links it to the
             * DataEntry's adId.
             */
            private String creativeId;
            private String layout_x;
            private String layout_y;
            private String viewType;
            private String width;
            private String height;
            private String name;
            /**
             * The text to show. It and textColor and textSize are kept unparsed; converting them
             * is left to the code that reads this entry.
             */
            private String textTitle;
            private String textColor;
            private String textSize;

            public String getCreativeId() {
                return creativeId;
            }

            public void setCreativeId(String creativeId) {
                this.creativeId = creativeId;
            }

            public String getLayout_x() {
                return layout_x;
            }

            public void setLayout_x(String layout_x) {
                this.layout_x = layout_x;
            }

            public String getLayout_y() {
                return layout_y;
            }

            public void setLayout_y(String layout_y) {
                this.layout_y = layout_y;
            }

            public String getViewType() {
                return viewType;
            }

            public void setViewType(String viewType) {
                this.viewType = viewType;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTextTitle() {
                return textTitle;
            }

            public void setTextTitle(String textTitle) {
                this.textTitle = textTitle;
            }

            public String getTextColor() {
                return textColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public String getTextSize() {
                return textSize;
            }

            public void setTextSize(String textSize) {
                this.textSize = textSize;
            }
        }

        /**
         * One image view, with the same name, position and size fields as TextViewEntry but
         * imageUrl in place of the text styling; it carries a textTitle too.
         */
        public static class ImageViewEntry {

            private String creativeId;
            private String layout_x;
            private String layout_y;
            private String viewType;
            private String width;
            private String height;
            private String name;
            private String textTitle;
            /**
             * The address of the image for the named view; nothing here checks or loads it.
             */
            private String imageUrl;

            public String getCreativeId() {
                return creativeId;
            }

            public void setCreativeId(String creativeId) {
                this.creativeId = creativeId;
            }

            public String getLayout_x() {
                return layout_x;
            }

            public void setLayout_x(String layout_x) {
                this.layout_x = layout_x;
            }

            public String getLayout_y() {
                return layout_y;
            }

            public void setLayout_y(String layout_y) {
                this.layout_y = layout_y;
            }

            public String getViewType() {
                return viewType;
            }

            public void setViewType(String viewType) {
                this.viewType = viewType;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTextTitle() {
                return textTitle;
            }

            public void setTextTitle(String textTitle) {
                this.textTitle = textTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * One video view: name and size like the other view entries but no layout_x or layout_y,
         * plus the video URL and a thumbnail string.
         */
        public static class VideoViewEntry {

            private String creativeId;
            private String viewType;
            private String width;
            private String height;
            private String name;
            private String textTitle;
            private String videoUrl;
            /**
             * Kept as received, like videoUrl; nothing here checks or loads either of them.
             */
            private String thumbnail;

            public String getCreativeId() {
                return creativeId;
            }

            public void setCreativeId(String creativeId) {
                this.creativeId = creativeId;
            }

            public String getViewType() {
                return viewType;
            }

            public void setViewType(String viewType) {
                this.viewType = viewType;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTextTitle() {
                return textTitle;
            }

            public void setTextTitle(String textTitle) {
                this.textTitle = textTitle;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            /**
             * Like every setter here, it stores the value unchecked, null included.
             */
            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }
        }
    }
}
