/*
 * Image-association task that adds a list of BLPair items to the base task fields; it is parcelled
 * as the base block, then a presence byte, then the list.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BLImageAssociation extends BLAufgabe implements Parcelable {
    private List<BLPair> mPairs;

    public BLImageAssociation() {

    }

    public List<BLPair> getPairs() {
        return mPairs;
    }

    public void setPairs(List<BLPair> mPairs) {
        this.mPairs = mPairs;
    }

    /**
     * After super(in) consumes the base fields, a byte of 0x01 means a list follows, and it is
     * read into a fresh ArrayList using BLPair's class loader. Any other byte leaves mPairs null.
     * A null list writes only 0x00, while an empty list writes 0x01 and size 0, so each comes back
     * as it went in.
     */
    protected BLImageAssociation(Parcel in) {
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
        if (mPairs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes the size and then each element with writeValue, which stores each
            // BLPair together with its type.
            dest.writeList(mPairs);
        }
    }

    public static final Parcelable.Creator<BLImageAssociation> CREATOR = new Parcelable.Creator<BLImageAssociation>() {
        @Override
        public BLImageAssociation createFromParcel(Parcel in) {
            return new BLImageAssociation(in);
        }

        @Override
        public BLImageAssociation[] newArray(int size) {
            return new BLImageAssociation[size];
        }
    };
}
