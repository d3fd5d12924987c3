/*
 * Carries one AirCourse record with its teacher, air date, title, price and star count between
 * Android components as a Parcelable. The constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR is how Parcel reaches that constructor.
 */
package com.garvonor.livestudent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AirCourse implements UnProguardAble, Parcelable {

    public long id;
    public Teacher teacher;
    public String airDate;
    public String title;
    public double price;
    public int stars;

    protected AirCourse(Parcel in) {
        this.id = in.readLong();
        // Teacher's class loader lets the nested parcelable be rebuilt, and a null teacher reads
        // back as null.
        this.teacher = in.readParcelable(Teacher.class.getClassLoader());
        this.airDate = in.readString();
        this.title = in.readString();
        this.price = in.readDouble();
        this.stars = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.teacher, flags);
        dest.writeString(this.airDate);
        dest.writeString(this.title);
        dest.writeDouble(this.price);
        dest.writeInt(this.stars);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AirCourse> CREATOR = new Creator<AirCourse>() {
        @Override
        public AirCourse createFromParcel(Parcel in) {
            return new AirCourse(in);
        }

        @Override
        public AirCourse[] newArray(int size) {
            return new AirCourse[size];
        }
    };
}
