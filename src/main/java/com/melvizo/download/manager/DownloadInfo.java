/*
 * Carries the state of one download (row id, url, local path, total and downloaded bytes,
 * priority, name, status code) and lets it cross Parcel boundaries. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR hands Parcel reads to that constructor.
 * Equality compares id alone.
 */
package com.melvizo.download.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadInfo implements Parcelable {
    public long id;
    public String url;
    public String filePath;
    public long fileSize;
    public long downloadedBytes;
    public int priority;
    public String name;
    private int status;

    /**
     * Android looks up this static field by name when unparcelling.
     */
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new DownloadInfoCreator();

    public DownloadInfo(String _url, String _filePath, long _fileSize, long _downloadedBytes, String _name) {
        // An id of -1 means no row has been stored yet. DownloadManager overwrites it with the
        // result of the insert.
        this(-1, _url, _filePath, _fileSize, _downloadedBytes, _name);
    }

    public DownloadInfo(long _id, String _url, String _filePath, long _fileSize, long _downloadedBytes, String _name) {
        id = _id;
        url = _url;
        filePath = _filePath;
        fileSize = _fileSize;
        downloadedBytes = _downloadedBytes;
        name = _name;
        // Construction without a Parcel always starts status at -1; priority stays at Java's
        // default 0.
        status = -1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads must mirror writeToParcel exactly; one out-of-order read shifts every later field.
     */
    public DownloadInfo(Parcel parcel) {
        id = parcel.readLong();
        url = parcel.readString();
        filePath = parcel.readString();
        fileSize = parcel.readLong();
        downloadedBytes = parcel.readLong();
        name = parcel.readString();
        status = parcel.readInt();
        priority = parcel.readInt();
    }

    // downloaded fraction of the file, 0 when the file size is 0
    public float getProgress() {
        // For 250 of 1000 bytes this gives 0.25; the float cast keeps integer division from
        // returning 0.
        return 0 == fileSize ? 0.0F : downloadedBytes / (float) fileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeLong(id);
        parcel.writeString(url);
        parcel.writeString(filePath);
        parcel.writeLong(fileSize);
        parcel.writeLong(downloadedBytes);
        parcel.writeString(name);
        parcel.writeInt(status);
        parcel.writeInt(priority);
    }
    
    public boolean equals(Object v) {
        // Two infos with equal ids match even if url, name or progress differ.
        return v!=null && v instanceof DownloadInfo && id == ((DownloadInfo)v).id;
    }
    
    public String toString() {
        return String.format("[DownloadInfo]<mID:%d><mName:%s><mDownloadedBytes:%d>", id, name, downloadedBytes);
    }

}
