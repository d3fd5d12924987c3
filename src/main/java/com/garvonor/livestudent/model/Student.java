/*
 * Models a student account and persists a subset of it in the private SharedPreferences file named
 * by Constant.SPFILENAME.STUDENT. keep writes id, name, username, rcToken, registerDate and
 * balance. read rebuilds a Student from those keys, leaving teachers, assets and school null, and
 * clear empties the file. TokenKeeper calls all three alongside its own file. The Parcelable path
 * carries the full object, including password and teachers.
 */
package com.garvonor.livestudent.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.garvonor.livestudent.app.Constant;

import java.util.List;

public class Student implements UnProguardAble, Parcelable {

    private static final String SP_FILE = Constant.SPFILENAME.STUDENT;
    private static final String SP_KEY_ID = "id";
    private static final String SP_KEY_NAME = "name";
    private static final String SP_KEY_USERNAME = "username";
    private static final String SP_KEY_PASSWORD = "password";
    private static final String SP_KEY_RC_TOKEN = "rcToken";
    private static final String SP_KEY_REGISTER_DATE = "registerDate";
    private static final String SP_KEY_BALANCE = "balance";

    public long id;
    public String name;
    public String username;
    public String password;
    public String rcToken;
    public List<Teacher> teachers;
    public Asset assets;
    public long registerDate;
    public float balance;
    public School school;


    /**
     * user must be non-null, because its fields are read directly. apply writes asynchronously,
     * but it updates the shared in-memory preferences at once, so a read in the same process sees
     * the new values.
     */
    public static void keep(Context context, Student user) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putLong(SP_KEY_ID, user.id);
        editor.putString(SP_KEY_NAME, user.name);
        editor.putString(SP_KEY_USERNAME, user.username);
        // The password is never persisted. Instead, any stored password is removed.
        editor.remove(SP_KEY_PASSWORD);
        editor.putString(SP_KEY_RC_TOKEN, user.rcToken);
        editor.putLong(SP_KEY_REGISTER_DATE, user.registerDate);
        editor.putFloat(SP_KEY_BALANCE, user.balance);

        editor.apply();
    }

    public static Student read(Context context) {
        Student user = new Student();
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);

        // Missing keys fall back to defaults: -1 for id, registerDate and balance, and an empty
        // string for text. A Student read from an empty file therefore has id -1.
        user.id = sp.getLong(SP_KEY_ID, -1);
        user.name = sp.getString(SP_KEY_NAME, "");
        user.username = sp.getString(SP_KEY_USERNAME, "");
        // keep deletes this key, so after a keep this reads as empty.
        user.password = sp.getString(SP_KEY_PASSWORD, "");
        user.rcToken = sp.getString(SP_KEY_RC_TOKEN, "");
        user.registerDate = sp.getLong(SP_KEY_REGISTER_DATE, -1);
        user.balance = sp.getFloat(SP_KEY_BALANCE, -1);


        return user;
    }

    /**
     * Removes every key from the student file and leaves the token file alone.
     */
    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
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
        dest.writeParcelable(this.assets, flags);
        dest.writeLong(this.registerDate);
        dest.writeFloat(this.balance);
        dest.writeParcelable(this.school, flags);
        // teachers is written last and read last with createTypedArrayList(Teacher.CREATOR). A
        // null list reads back as null.
        dest.writeTypedList(this.teachers);
    }

    public Student() {
    }

    protected Student(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        this.rcToken = in.readString();
        this.assets = in.readParcelable(Asset.class.getClassLoader());
        this.registerDate = in.readLong();
        this.balance = in.readFloat();
        this.school = in.readParcelable(School.class.getClassLoader());
        this.teachers = in.createTypedArrayList(Teacher.CREATOR);
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel source) {
            return new Student(source);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
