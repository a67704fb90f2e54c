/*
 * Plain entity for one LOCAL_TEMP_ENTRY row: a String key, three int counters and a text
 * timestamp. LocalTempEntryDao builds it through the five-argument constructor or the setters and
 * saves it through the getters. Keep the constructor's parameter order matched to the DAO's column
 * order.
 */
package com.system.common.service.dao;

/**
 * Entity mapped to table "LOCAL_TEMP_ENTRY".
 */
public class LocalTempEntry {

    /**
     * Primary key. The DAO never generates one, and the column is NOT NULL, so it must be set
     * before an insert.
     */
    private String uniqueId;
    private int tempNonetImp;
    private int tempNonetClick;
    private int tempNonetUnlike;
    private String tempDateTime;

    public LocalTempEntry() {
    }

    public LocalTempEntry(String uniqueId, int tempNonetImp, int tempNonetClick, int tempNonetUnlike, String tempDateTime) {
        this.uniqueId = uniqueId;
        this.tempNonetImp = tempNonetImp;
        this.tempNonetClick = tempNonetClick;
        this.tempNonetUnlike = tempNonetUnlike;
        this.tempDateTime = tempDateTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getTempNonetImp() {
        return tempNonetImp;
    }

    public void setTempNonetImp(int tempNonetImp) {
        this.tempNonetImp = tempNonetImp;
    }

    public int getTempNonetClick() {
        return tempNonetClick;
    }

    public void setTempNonetClick(int tempNonetClick) {
        this.tempNonetClick = tempNonetClick;
    }

    public int getTempNonetUnlike() {
        return tempNonetUnlike;
    }

    public void setTempNonetUnlike(int tempNonetUnlike) {
        this.tempNonetUnlike = tempNonetUnlike;
    }

    public String getTempDateTime() {
        return tempDateTime;
    }

    public void setTempDateTime(String tempDateTime) {
        this.tempDateTime = tempDateTime;
    }
}
