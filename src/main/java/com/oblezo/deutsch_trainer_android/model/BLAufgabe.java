/*
 * Base record extended by BLCrossword, BLGapText, BLImageAssociation, BLMemory, BLMultipleChoice
 * and BLRebus, holding id, hint, name, question, score, a random flag and a media asset. Its
 * Parcel constructor and writeToParcel define the leading block of each of those subclasses'
 * Parcels. Each subclass calls super first on both sides and appends its own fields after it, so
 * changing the order or number of fields here shifts every subclass's data.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLAufgabe implements Parcelable {
    private int mId;
    private String mHint;
    private String mName;
    private String mQuestion;
    private int mScore;
    private boolean mIsForRandom;
    private BLMediaAsset mAsset;

    public BLAufgabe() {

    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getHint() {
        return mHint;
    }

    public void setHint(String mHint) {
        this.mHint = mHint;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String mQuestion) {
        this.mQuestion = mQuestion;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int mScore) {
        this.mScore = mScore;
    }

    public boolean isForRandom() {
        return mIsForRandom;
    }

    public void setIsForRandom(boolean mIsForRandom) {
        this.mIsForRandom = mIsForRandom;
    }

    public BLMediaAsset getAsset() {
        return mAsset;
    }

    public void setAsset(BLMediaAsset mAsset) {
        this.mAsset = mAsset;
    }

    /**
     * Read order must match writeToParcel: the int id, three strings, the int score, the flag
     * byte, then the asset value.
     */
    protected BLAufgabe(Parcel in) {
        this.mId = in.readInt();
        mHint = in.readString();
        mName = in.readString();
        mQuestion = in.readString();
        this.mScore = in.readInt();
        this.mIsForRandom = in.readByte() != 0;
        mAsset = (BLMediaAsset) in.readValue(BLMediaAsset.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mHint);
        dest.writeString(mName);
        dest.writeString(mQuestion);
        dest.writeInt(mScore);
        dest.writeByte((byte) (mIsForRandom ? 1 : 0));
        // writeValue records the value's type before its contents and writes a marker for null.
        // That is what lets the constructor's readValue, using BLMediaAsset's class loader,
        // rebuild the asset or return null.
        dest.writeValue(mAsset);
    }

    public static final Parcelable.Creator<BLAufgabe> CREATOR = new Parcelable.Creator<BLAufgabe>() {
        @Override
        public BLAufgabe createFromParcel(Parcel in) {
            return new BLAufgabe(in);
        }

        @Override
        public BLAufgabe[] newArray(int size) {
            return new BLAufgabe[size];
        }
    };
}
