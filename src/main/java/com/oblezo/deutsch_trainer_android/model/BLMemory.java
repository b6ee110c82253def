/*
 * Memory task that adds a list of BLPair items to the base task fields. It uses the same Parcel
 * layout as BLImageAssociation: the base block, then a presence byte, then the list.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BLMemory extends BLAufgabe implements Parcelable {
    private List<BLPair> mPairs;

    public BLMemory() {

    }

    public List<BLPair> getPairs() {
        return mPairs;
    }

    public void setPairs(List<BLPair> mPairs) {
        this.mPairs = mPairs;
    }

    /**
     * After the base fields, 0x01 means a list follows, and any other byte yields null. A null
     * list and an empty list therefore both survive the round trip unchanged.
     */
    protected BLMemory(Parcel in) {
        super(in);
        if (in.readByte() == 0x01) {
            mPairs = new ArrayList<BLPair>();
            in.readList(mPairs, BLPair.class.getClassLoader());
        } else {
            mPairs = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The presence byte is written because readList only adds to a list it is handed and
        // cannot itself produce null.
        if (mPairs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mPairs);
        }
    }

    public static final Parcelable.Creator<BLMemory> CREATOR = new Parcelable.Creator<BLMemory>() {
        @Override
        public BLMemory createFromParcel(Parcel in) {
            return new BLMemory(in);
        }

        @Override
        public BLMemory[] newArray(int size) {
            return new BLMemory[size];
        }
    };
}
