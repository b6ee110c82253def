/*
 * Holds the answer list of a choice exercise and passes it through an Android Parcel after the
 * BLAufgabe fields. writeToParcel writes the base data, then a presence byte, then the list, and
 * the Parcel constructor reads them back in that order, so a null list stays null. CREATOR lets
 * Android rebuild instances from a Parcel.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity for simple choices exercise
 */
public class BLSimpleChoice extends BLAufgabe implements Parcelable {
    private List<BLAnswer> mAnswers;

    public BLSimpleChoice() {}

    public List<BLAnswer> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(List<BLAnswer> answers) {
        mAnswers = answers;
    }

    protected BLSimpleChoice(Parcel in) {
        super(in);
        // Only a 0x01 byte means a list follows; any other value restores null without reading
        // further.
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
        // The base class writes first, matching super(in) running first when reading.
        super.writeToParcel(dest, flags);
        if (mAnswers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mAnswers);
        }
    }

    public static final Parcelable.Creator<BLSimpleChoice> CREATOR = new Parcelable.Creator<BLSimpleChoice>() {
        @Override
        public BLSimpleChoice createFromParcel(Parcel in) {
            return new BLSimpleChoice(in);
        }

        @Override
        public BLSimpleChoice[] newArray(int size) {
            return new BLSimpleChoice[size];
        }
    };
}
