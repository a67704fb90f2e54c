/*
 * Parcelable result of an install request. It carries the package name, a state code and the task
 * id, and crosses the process boundary to install listeners.
 */
package com.obvitix.ua.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of an install request: 1 file not found, 2 md5 mismatch, 3 installer started.
 */
public class InstallState implements Parcelable {
    private final String packageName;
    private int state;
    private final long taskId;

    public InstallState(String packageName, int state, long taskId) {
        this.packageName = packageName;
        this.state = state;
        this.taskId = taskId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        // Fields are written in the order package name, state, task id. createFromParcel reads
        // them back in that same order.
        dest.writeInt(state);
        dest.writeLong(taskId);
    }

    public static final Parcelable.Creator<InstallState> CREATOR = new Parcelable.Creator<InstallState>() {
        @Override
        public InstallState createFromParcel(Parcel in) {
            // Reads mirror writeToParcel exactly. Adding a field requires changing both methods in
            // the same position.
            return new InstallState(in.readString(), in.readInt(), in.readLong());
        }

        @Override
        public InstallState[] newArray(int size) {
            return new InstallState[size];
        }
    };
}
