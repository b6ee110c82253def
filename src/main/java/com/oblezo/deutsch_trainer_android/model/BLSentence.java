/*
 * A sentence paired with an int position, parcelled as the position followed by the text.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLSentence implements Parcelable {
    private int mPosition;
    private String mSentence;

    public BLSentence() {

    }

    public String getSentence() {
        return mSentence;
    }

    public void setSentence(String mSentence) {
        this.mSentence = mSentence;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * The position is stored as given; no range or uniqueness is checked here.
     */
    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * The int is read first and then the string, matching writeToParcel; reading the string first
     * would interpret the int's bytes as string data.
     */
    protected BLSentence(Parcel in) {
        this.mPosition = in.readInt();
        mSentence = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPosition);
        dest.writeString(mSentence);
    }

    public static final Parcelable.Creator<BLSentence> CREATOR = new Parcelable.Creator<BLSentence>() {
        @Override
        public BLSentence createFromParcel(Parcel in) {
            return new BLSentence(in);
        }

        @Override
        public BLSentence[] newArray(int size) {
            return new BLSentence[size];
        }
    };
}
