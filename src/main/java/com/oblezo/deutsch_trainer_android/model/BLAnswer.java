/*
 * Holds one answer option, with its text, feedback, hint and whether it is correct, and lets
 * Android pass it between components as a Parcel. writeToParcel and the Parcel constructor must
 * handle the four fields in the same order, because a Parcel is read back by position, not by
 * name.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLAnswer implements Parcelable  {
    private String mAnswer;
    private String mFeedback;
    private String mHint;
    private boolean mIsCorrect;

    public BLAnswer() {

    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }

    public String getFeedback() {
        return mFeedback;
    }

    public void setFeedback(String mFeedback) {
        this.mFeedback = mFeedback;
    }

    public String getHint() {
        return mHint;
    }

    public void setHint(String mHint) {
        this.mHint = mHint;
    }

    public boolean isCorrect() {
        return mIsCorrect;
    }

    public void setCorrect(boolean mIsCorrect) {
        this.mIsCorrect = mIsCorrect;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a null string written by
     * writeString comes back as null.
     */
    protected BLAnswer(Parcel in) {
        mAnswer = in.readString();
        mFeedback = in.readString();
        mHint = in.readString();
        this.mIsCorrect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAnswer);
        dest.writeString(mFeedback);
        dest.writeString(mHint);
        // The flag travels as one byte: true becomes 1 and false becomes 0, and the constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (mIsCorrect ? 1 : 0));
    }

    public static final Parcelable.Creator<BLAnswer> CREATOR = new Parcelable.Creator<BLAnswer>() {
        @Override
        public BLAnswer createFromParcel(Parcel in) {
            return new BLAnswer(in);
        }

        @Override
        public BLAnswer[] newArray(int size) {
            return new BLAnswer[size];
        }
    };
}
