/*
 * Rebus task that adds an answer string to the base task fields; the answer is parcelled after the
 * base block.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLRebus extends BLAufgabe implements Parcelable {
    private String mAnswer;

    public BLRebus() {

    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }

    /**
     * super(in) reads the base task fields, which sit first in the Parcel; the answer is the
     * single string that follows them. A null answer round-trips as null.
     */
    protected BLRebus(Parcel in) {
        super(in);
        mAnswer = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAnswer);
    }

    public static final Parcelable.Creator<BLRebus> CREATOR = new Parcelable.Creator<BLRebus>() {
        @Override
        public BLRebus createFromParcel(Parcel in) {
            return new BLRebus(in);
        }

        @Override
        public BLRebus[] newArray(int size) {
            return new BLRebus[size];
        }
    };
}
