/*
 * Holds one row of the AD_DATA_RESPONSE table as a plain mutable object that AdDataResponseDao
 * fills from and writes to SQLite. placeId is the primary key, and every other field except
 * dateTime is kept as a String, so values such as showSeconds or skip carry no numeric or boolean
 * typing here and callers must parse them. No field is validated or copied: setters store the
 * reference given, and getters return it as stored, including null.
 */
package com.system.common.service.dao;

/**
 * Entity mapped to table "AD_DATA_RESPONSE".
 */
public class AdDataResponse {

    /**
     * Primary key of the table. The DAO binds it to a NOT NULL column, so SQLite rejects an insert
     * of an entity whose placeId is null.
     */
    private String placeId;
    private String result;
    private String message;
    private String status;
    private String placeType;
    private String showSeconds;
    private String skip;
    private String nativeFlag;
    private String adaptive;
    private String response;
    /**
     * The DAO stores this as epoch milliseconds. The getter returns the same Date object, so
     * changing it in place changes this entity.
     */
    private java.util.Date dateTime;

    public AdDataResponse() {
    }

    /**
     * Leaves every other field null, so the DAO would write such a record with NULL in all columns
     * but the key.
     */
    public AdDataResponse(String placeId) {
        this.placeId = placeId;
    }

    /**
     * Argument order matches the column ordinals 0 to 10, which is how
     * AdDataResponseDao.readEntity builds instances from a cursor row.
     */
    public AdDataResponse(String placeId, String result, String message, String status, String placeType, String showSeconds, String skip, String nativeFlag, String adaptive, String response, java.util.Date dateTime) {
        this.placeId = placeId;
        this.result = result;
        this.message = message;
        this.status = status;
        this.placeType = placeType;
        this.showSeconds = showSeconds;
        this.skip = skip;
        this.nativeFlag = nativeFlag;
        this.adaptive = adaptive;
        this.response = response;
        this.dateTime = dateTime;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public java.util.Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(java.util.Date dateTime) {
        this.dateTime = dateTime;
    }
}
