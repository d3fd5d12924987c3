/*
 * Holds four strings, hdl, hls, rtmp and snapshot, and passes them through a Parcel, with CREATOR
 * rebuilding instances through the parcel constructor.
 */
package com.garvonor.livestudent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AirPlay implements UnProguardAble, Parcelable {

    public String hdl;
    public String hls;
    public String rtmp;
    public String snapshot;

    /**
     * The read order is rtmp, hls, hdl, snapshot, which matches writeToParcel rather than the
     * declaration order. Reordering only one side would swap values between fields.
     */
    protected AirPlay(Parcel in) {
        rtmp = in.readString();
        hls = in.readString();
        hdl = in.readString();
        snapshot = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rtmp);
        dest.writeString(hls);
        dest.writeString(hdl);
        dest.writeString(snapshot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AirPlay> CREATOR = new Creator<AirPlay>() {
        @Override
        public AirPlay createFromParcel(Parcel in) {
            return new AirPlay(in);
        }

        @Override
        public AirPlay[] newArray(int size) {
            return new AirPlay[size];
        }
    };
}
