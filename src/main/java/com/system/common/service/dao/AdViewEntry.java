/*
 * Holds one row of the AD_VIEW_ENTRY table as a mutable object that AdViewEntryDao reads and
 * writes. The key id is a nullable Long: it stays null until the entity is first inserted, when
 * the DAO copies the SQLite row id into it. Layout positions, sizes, colors and text size are all
 * kept as Strings, so any numeric use needs parsing by the caller. No setter validates or copies
 * its argument.
 */
package com.system.common.service.dao;

/**
 * Entity mapped to table "AD_VIEW_ENTRY".
 */
public class AdViewEntry {

    /**
     * Null means not yet stored. The DAO then leaves the key unbound so SQLite chooses the value,
     * and sets this field from the returned row id.
     */
    private Long id;
    private String adId;
    private String creativeId;
    /**
     * The underscore in the field name produces the accessors getLayout_x and setLayout_x, which
     * the DAO calls by those exact names.
     */
    private String layout_x;
    private String layout_y;
    private String viewType;
    private String textColor;
    private String textSize;
    private String textTitle;
    private String width;
    private String height;
    private String name;
    private String imageUrl;
    private String videoUrl;
    /**
     * Persisted as epoch milliseconds in an INTEGER column. The reference is stored as given.
     */
    private java.util.Date dateTime;

    /**
     * Leaves id null, so a record built this way is inserted as a new row.
     */
    public AdViewEntry() {
    }

    /**
     * Parameter order follows column ordinals 0 to 14, the order in which
     * AdViewEntryDao.readEntity passes cursor values.
     */
    public AdViewEntry(Long id, String adId, String creativeId, String layout_x, String layout_y, String viewType, String textColor, String textSize, String textTitle, String width, String height, String name, String imageUrl, String videoUrl, java.util.Date dateTime) {
        this.id = id;
        this.adId = adId;
        this.creativeId = creativeId;
        this.layout_x = layout_x;
        this.layout_y = layout_y;
        this.viewType = viewType;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textTitle = textTitle;
        this.width = width;
        this.height = height;
        this.name = name;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.dateTime = dateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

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

    public String getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public java.util.Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(java.util.Date dateTime) {
        this.dateTime = dateTime;
    }
}
