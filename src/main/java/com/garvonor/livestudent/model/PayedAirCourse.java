/*
 * Ties an AirCourse to a Student together with a purchase id, a buyDate and a payed flag, and
 * parcels them field by field. The nested objects go through writeParcelable and come back through
 * their own class loaders.
 */
package com.garvonor.livestudent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayedAirCourse implements Parcelable {

    public long id;
    public AirCourse airCourse;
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
        dest.writeParcelable(this.airCourse, flags);
        dest.writeParcelable(this.student, flags);
        dest.writeLong(this.buyDate);
        // payed travels as a single byte, 1 or 0. The constructor treats any nonzero byte as true.
        dest.writeByte(this.payed ? (byte) 1 : (byte) 0);
    }

    public PayedAirCourse() {
    }

    /**
     * The read order must match writeToParcel: id, airCourse, student, buyDate, payed.
     */
    protected PayedAirCourse(Parcel in) {
        this.id = in.readLong();
        this.airCourse = in.readParcelable(AirCourse.class.getClassLoader());
        this.student = in.readParcelable(Student.class.getClassLoader());
        this.buyDate = in.readLong();
        this.payed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PayedAirCourse> CREATOR = new Parcelable.Creator<PayedAirCourse>() {
        @Override
        public PayedAirCourse createFromParcel(Parcel source) {
            return new PayedAirCourse(source);
        }

        @Override
        public PayedAirCourse[] newArray(int size) {
            return new PayedAirCourse[size];
        }
    };
}
