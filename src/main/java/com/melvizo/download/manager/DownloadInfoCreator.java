/*
 * Parcelable.Creator behind DownloadInfo.CREATOR: createFromParcel rebuilds a DownloadInfo through
 * its Parcel constructor, and newArray allocates a DownloadInfo array of the given size.
 */
package com.melvizo.download.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadInfoCreator implements Parcelable.Creator{

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
    
    public DownloadInfo createInfo(Parcel parcel) {
        return new DownloadInfo( parcel);
    }

    public DownloadInfo[] createArray( int size) {
        return new DownloadInfo[size];
    }

}
