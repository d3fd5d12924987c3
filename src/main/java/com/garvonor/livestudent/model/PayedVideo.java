/*
 * Ties an Asset to a Student together with a purchase id, a buyDate and a payed flag, using the
 * same parcel layout as PayedAirCourse. Nested objects are rebuilt with their own class loaders.
 */
package com.garvonor.livestudent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayedVideo implements Parcelable {

    public long id;
    public Asset asset;
    public Student student;
    public long buyDate;
    public boolean payed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.asset, flags);
        dest.writeParcelable(this.student, flags);
        dest.writeLong(this.buyDate);
        // Parcel is given a byte for the boolean, and the constructor turns any nonzero byte back
        // into true.
        dest.writeByte(this.payed ? (byte) 1 : (byte) 0);
    }

    public PayedVideo() {
    }

    /**
     * Reads id, asset, student, buyDate, payed, the same sequence writeToParcel uses.
     */
    protected PayedVideo(Parcel in) {
        this.id = in.readLong();
        this.asset = in.readParcelable(Asset.class.getClassLoader());
        this.student = in.readParcelable(Student.class.getClassLoader());
        this.buyDate = in.readLong();
        this.payed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PayedVideo> CREATOR = new Parcelable.Creator<PayedVideo>() {
        @Override
        public PayedVideo createFromParcel(Parcel source) {
            return new PayedVideo(source);
        }

        @Override
        public PayedVideo[] newArray(int size) {
            return new PayedVideo[size];
        }
    };
}
