/*
 * Parcelable snapshot of a download: an integer state code and a progress fraction. It is built
 * from a DownloadInfo on the service side and rebuilt from a Parcel on the client side.
 */
package com.obvitix.ua.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvitix.ua.okhttp.okhttpserver.download.DownloadInfo;

/**
 * A download's state as the service reports it: 0 none, 1 waiting, 2 downloading, 3 paused,
 * 4 finished, 5 error, 6 broken resume file, 7 resume file missing, 8 network error, 9 file I/O
 * error. The progress is a fraction from 0 to 1.
 */
public class DownloadState implements Parcelable {
    private int state;
    /**
     * Progress is fixed at construction, while the state can still be replaced through setState.
     */
    private final float progress;

    public DownloadState(DownloadInfo info) {
        this(info.getState(), info.getProgress());
    }

    private DownloadState(int state, float progress) {
        this.state = state;
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the same field as getState.
     */
    public int getStatus() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel's read order, int then float, or the fields are
        // read in the wrong order.
        dest.writeInt(state);
        dest.writeFloat(progress);
    }

    public static final Parcelable.Creator<DownloadState> CREATOR = new Parcelable.Creator<DownloadState>() {
        @Override
        public DownloadState createFromParcel(Parcel in) {
            // The private constructor is used so the snapshot does not need a DownloadInfo on the
            // receiving side.
            return new DownloadState(in.readInt(), in.readFloat());
        }

        @Override
        public DownloadState[] newArray(int size) {
            return new DownloadState[size];
        }
    };
}
