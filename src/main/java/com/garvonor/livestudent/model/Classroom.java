/*
 * Describes one classroom offering: its teacher, text fields, grade, price, the fromDate and
 * endDate longs, stars and an image URL. It travels as a Parcelable. writeToParcel and the
 * protected constructor must list fields in the same order with matching widths. The public no-arg
 * constructor builds an empty instance whose public fields are then set directly.
 */
package com.garvonor.livestudent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Classroom implements UnProguardAble, Parcelable {

    public long id;
    public Teacher teacher;
    public String title;
    public String intro;
    public String grade;
    public float price;
    public long fromDate;
    public long endDate;
    public int stars;
    public String imgUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.teacher, flags);
        dest.writeString(this.title);
        dest.writeString(this.intro);
        dest.writeString(this.grade);
        // writeFloat pairs with readFloat in the constructor. A mismatched width would shift every
        // field read after it.
        dest.writeFloat(this.price);
        dest.writeLong(this.fromDate);
        dest.writeLong(this.endDate);
        dest.writeInt(this.stars);
        dest.writeString(this.imgUrl);
    }

    public Classroom() {
    }

    protected Classroom(Parcel in) {
        this.id = in.readLong();
        this.teacher = in.readParcelable(Teacher.class.getClassLoader());
        this.title = in.readString();
        this.intro = in.readString();
        this.grade = in.readString();
        this.price = in.readFloat();
        this.fromDate = in.readLong();
        this.endDate = in.readLong();
        this.stars = in.readInt();
        this.imgUrl = in.readString();
    }

    public static final Creator<Classroom> CREATOR = new Creator<Classroom>() {
        @Override
        public Classroom createFromParcel(Parcel source) {
            return new Classroom(source);
        }

        @Override
        public Classroom[] newArray(int size) {
            return new Classroom[size];
        }
    };
}
