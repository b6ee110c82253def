/*
 * Multiple-choice task that adds a list of BLAnswer options to the base task fields, each option
 * carrying its own correctness flag. It is parcelled as the base block, then a presence byte, then
 * the list.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BLMultipleChoice extends BLAufgabe implements Parcelable {
    private List<BLAnswer> mAnswers;

    public BLMultipleChoice() {

    }

    public List<BLAnswer> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(List<BLAnswer> mAnswers) {
        this.mAnswers = mAnswers;
    }

    /**
     * Reads the base fields via super(in), then the presence byte. A byte of 0x01 fills a new
     * ArrayList with BLAnswer elements loaded through BLAnswer's class loader; any other byte sets
     * mAnswers to null. For example, a list of three answers is written as 0x01, size 3 and three
     * values, and it reads back as three BLAnswer objects in the same order.
     */
    protected BLMultipleChoice(Parcel in) {
        super(in);
        if (in.readByte() == 0x01) {
            mAnswers = new ArrayList<BLAnswer>();
            in.readList(mAnswers, BLAnswer.class.getClassLoader());
        } else {
            mAnswers = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (mAnswers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mAnswers);
        }
    }

    public static final Parcelable.Creator<BLMultipleChoice> CREATOR = new Parcelable.Creator<BLMultipleChoice>() {
        @Override
        public BLMultipleChoice createFromParcel(Parcel in) {
            return new BLMultipleChoice(in);
        }

        @Override
        public BLMultipleChoice[] newArray(int size) {
            return new BLMultipleChoice[size];
        }
    };
}
