/*
 * An entry in a student's broadcast list that can be parcelled and used as a multi-type item
 * through MultiItemEntity from the chad adapter library. getItemType maps the broadcast_type
 * string to one of four int codes, which the adapter uses to choose a layout. itemType is not
 * parcelled, so it is derived from broadcast_type again on each call.
 */
package com.garvonor.livestudent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StudentBroadcast implements Parcelable, MultiItemEntity {

    private static final String TYPE_AIR_COURSE = "airCourse";
    private static final String TYPE_CLASSROOM = "classroom";
    private static final String TYPE_MONTHLY_RESERVATION = "monthly_reservation";
    private static final String TYPE_TEMP_RESERVATION = "temp_reservation";

    /**
     * Codes returned by getItemType run from 1 to 4. None of them is 0, which is the value
     * itemType starts at.
     */
    public static final int TYPE_INT_AIR_COURSE = 0x1;
    public static final int TYPE_INT_CLASSROOM = 0x2;
    public static final int TYPE_INT_MONTHLY_RESERVATION = 0x3;
    public static final int TYPE_INT_TEMP_RESERVATION = 0x4;
    /**
     * 基础信息
     */
    public long start_time;
    public long end_time;
    public long teacher_id;
    public String teacher_name;
    public String teacher_huanxing_username;

    /**
     * 直播相关信息
     */
    public String desc;
    public String title;
    public String broadcast_type;

    /**
     * 列表项类型,由 broadcast_type 得出
     */
    private int itemType;

    @Override
    public int getItemType() {
        // broadcast_type must be non-null, because switching on a null String throws
        // NullPointerException. A value with no match leaves itemType unchanged: a fresh instance
        // returns 0, and otherwise the last matched code comes back. For example, "classroom"
        // gives 0x2.
        switch (broadcast_type) {
            case TYPE_AIR_COURSE:
                itemType = TYPE_INT_AIR_COURSE;
                break;
            case TYPE_CLASSROOM:
                itemType = TYPE_INT_CLASSROOM;
                break;
            case TYPE_MONTHLY_RESERVATION:
                itemType = TYPE_INT_MONTHLY_RESERVATION;
                break;
            case TYPE_TEMP_RESERVATION:
                itemType = TYPE_INT_TEMP_RESERVATION;
                break;
        }

        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight public fields in declaration order. itemType is left out and re-derived
     * after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeLong(this.teacher_id);
        dest.writeString(this.teacher_name);
        dest.writeString(this.teacher_huanxing_username);
        dest.writeString(this.desc);
        dest.writeString(this.title);
        dest.writeString(this.broadcast_type);
    }

    public StudentBroadcast() {
    }

    protected StudentBroadcast(Parcel in) {
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.teacher_id = in.readLong();
        this.teacher_name = in.readString();
        this.teacher_huanxing_username = in.readString();
        this.desc = in.readString();
        this.title = in.readString();
        this.broadcast_type = in.readString();
    }

    public static final Parcelable.Creator<StudentBroadcast> CREATOR = new Parcelable.Creator<StudentBroadcast>() {
        @Override
        public StudentBroadcast createFromParcel(Parcel source) {
            return new StudentBroadcast(source);
        }

        @Override
        public StudentBroadcast[] newArray(int size) {
            return new StudentBroadcast[size];
        }
    };
}
