/*
 * Models a teacher profile with rates, balance, school and a list of Asset items, and parcels it.
 * writeToParcel and the protected constructor must match field for field, including the typed
 * Asset list and the nested Student and School parcelables. getGenderRes turns the gender string
 * into a drawable resource id.
 */
package com.garvonor.livestudent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvonor.livestudent.R;

import java.util.List;

public class Teacher implements UnProguardAble, Parcelable {

    public long id;
    public String name;
    public String username;
    public String password;
    public String rcToken;
    public List<Asset> assets;
    public Student students;
    /**
     * Defaults to empty, so getGenderRes has a non-null value on a freshly built Teacher. The
     * empty value selects ic_female.
     */
    public String gender = "";
    public float hourlyRate;
    public float monthlyRate;
    public String introduction;
    public float balance;
    public long registerDate;
    public String specialty;
    public School school;
    public String airUrl;

    public Teacher() {
    }

    protected Teacher(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        this.rcToken = in.readString();
        // Rebuilds the list with Asset.CREATOR, and a null list written by writeTypedList comes
        // back as null.
        this.assets = in.createTypedArrayList(Asset.CREATOR);
        this.students = in.readParcelable(Student.class.getClassLoader());
        this.gender = in.readString();
        this.hourlyRate = in.readFloat();
        this.monthlyRate = in.readFloat();
        this.introduction = in.readString();
        this.balance = in.readFloat();
        this.registerDate = in.readLong();
        this.specialty = in.readString();
        this.school = in.readParcelable(School.class.getClassLoader());
        this.airUrl = in.readString();
    }

    public int getGenderRes() {
        // Only an exact match with the literal selects ic_male. Every other value, including
        // empty, gives ic_female. A null gender, which can come from unparcelling a null string,
        // throws NullPointerException.
        return gender.equals("男") ? R.drawable.ic_male : R.drawable.ic_female;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.rcToken);
        dest.writeTypedList(this.assets);
        dest.writeParcelable(this.students, flags);
        dest.writeString(this.gender);
        dest.writeFloat(this.hourlyRate);
        dest.writeFloat(this.monthlyRate);
        dest.writeString(this.introduction);
        dest.writeFloat(this.balance);
        dest.writeLong(this.registerDate);
        dest.writeString(this.specialty);
        dest.writeParcelable(this.school, flags);
        dest.writeString(this.airUrl);
    }

    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel source) {
            return new Teacher(source);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
