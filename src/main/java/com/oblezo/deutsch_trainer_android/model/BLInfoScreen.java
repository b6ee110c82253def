/*
 * Info screen content holding a title and a set description, parcelled as two strings.
 * BLInfoScreenText and BLInfoScreenVideo extend it and append their own fields after these two, so
 * the order set here fixes the start of their Parcels.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLInfoScreen implements Parcelable {
    private String mSetDescription;
    private String mTitle;

    public BLInfoScreen() {

    }

    public String getSetDescription() {
        return mSetDescription;
    }

    public void setSetDescription(String mSetDescription) {
        this.mSetDescription = mSetDescription;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * The description is read before the title, matching writeToParcel; reversing only one side
     * would swap the two values with no error raised.
     */
    protected BLInfoScreen(Parcel in) {
        mSetDescription = in.readString();
        mTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSetDescription);
        dest.writeString(mTitle);
    }

    public static final Parcelable.Creator<BLInfoScreen> CREATOR = new Parcelable.Creator<BLInfoScreen>() {
        @Override
        public BLInfoScreen createFromParcel(Parcel in) {
            return new BLInfoScreen(in);
        }

        @Override
        public BLInfoScreen[] newArray(int size) {
            return new BLInfoScreen[size];
        }
    };
}
