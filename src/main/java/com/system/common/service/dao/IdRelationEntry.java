/*
 * Holds one row of ID_RELATION_ENTRY: six nullable strings keyed by uniqueId. IdRelationEntryDao
 * fills it through the all-args constructor when reading a cursor and through the setters when
 * refreshing an existing object.
 */
package com.system.common.service.dao;

/**
 * Entity mapped to table "ID_RELATION_ENTRY".
 */
public class IdRelationEntry {

    /**
     * Primary key. It must be set before insert, because the key column is NOT NULL and the DAO
     * never generates a value.
     */
    private String uniqueId;
    private String placeId;
    private String appId;
    private String adId;
    private String offerId;
    private String cateId;

    public IdRelationEntry() {
    }

    /**
     * Argument order follows column order 0 to 5, which is the order IdRelationEntryDao.readEntity
     * passes values in.
     */
    public IdRelationEntry(String uniqueId, String placeId, String appId, String adId, String offerId, String cateId) {
        this.uniqueId = uniqueId;
        this.placeId = placeId;
        this.appId = appId;
        this.adId = adId;
        this.offerId = offerId;
        this.cateId = cateId;
    }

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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }
}
