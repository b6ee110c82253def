/*
 * Holds the pair list of a text association exercise and passes it through an Android Parcel after
 * the BLAufgabe fields. The base data, a presence byte and the list are written and read in the
 * same order, so a null list comes back null rather than empty. CREATOR lets Android recreate
 * instances from a Parcel.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity for text association exercise
 */
public class BLTextAssociation extends BLAufgabe implements Parcelable {
    private List<BLPair> mPairs;

    public BLTextAssociation() {}

    public List<BLPair> getPairs() {
        return mPairs;
    }

    public void setPairs(List<BLPair> pairs) {
        mPairs = pairs;
    }

    protected BLTextAssociation(Parcel in) {
        super(in);
        // Only a 0x01 byte means a list follows; any other value restores null.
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
        // The base class writes first, matching super(in) running first in the Parcel constructor.
        super.writeToParcel(dest, flags);
        if (mPairs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mPairs);
        }
    }

    public static final Parcelable.Creator<BLTextAssociation> CREATOR = new Parcelable.Creator<BLTextAssociation>() {
        @Override
        public BLTextAssociation createFromParcel(Parcel in) {
            return new BLTextAssociation(in);
        }

        @Override
        public BLTextAssociation[] newArray(int size) {
            return new BLTextAssociation[size];
        }
    };
}
