/*
 * Carries one purchasable video between screens: the public fields are written to a Parcel and
 * read back by CREATOR through the protected constructor, so the reads and the writes must stay in
 * the same order and types.
 */
package com.garvonor.livestudent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Asset implements UnProguardAble, Parcelable {

    public long assetId;
    public String title;
    public String detail;
    public double price;
    public String url;
    public String thumbnailUrl;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both.
     */
    protected Asset(Parcel in) {
        this.assetId = in.readLong();
        this.title = in.readString();
        this.detail = in.readString();
        this.price = in.readDouble();
        this.url = in.readString();
        this.thumbnailUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.assetId);
        dest.writeString(this.title);
        dest.writeString(this.detail);
        dest.writeDouble(this.price);
        dest.writeString(this.url);
        dest.writeString(this.thumbnailUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };
}
