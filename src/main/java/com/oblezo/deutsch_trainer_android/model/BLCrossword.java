/*
 * Crossword task that adds a list of BLGridEntity items to the base task fields; it is parcelled
 * as the base block, then a presence byte, then the list.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BLCrossword extends BLAufgabe implements Parcelable {
    private List<BLGridEntity> mEntities;

    public BLCrossword() {

    }

    public List<BLGridEntity> getEntities() {
        return mEntities;
    }

    public void setEntities(List<BLGridEntity> mEntities) {
        this.mEntities = mEntities;
    }

    /**
     * super(in) must run first because the base fields sit at the front of the Parcel. A byte of
     * 0x01 means a list follows; any other byte leaves mEntities null. This keeps null and empty
     * apart: an empty list is written as 0x01 plus size 0 and reads back as an empty ArrayList.
     */
    protected BLCrossword(Parcel in) {
        super(in);
        if (in.readByte() == 0x01) {
            mEntities = new ArrayList<BLGridEntity>();
            in.readList(mEntities, BLGridEntity.class.getClassLoader());
        } else {
            mEntities = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The presence byte is needed because readList only fills a list it is given and cannot
        // itself yield null.
        if (mEntities == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mEntities);
        }
    }

    public static final Parcelable.Creator<BLCrossword> CREATOR = new Parcelable.Creator<BLCrossword>() {
        @Override
        public BLCrossword createFromParcel(Parcel in) {
            return new BLCrossword(in);
        }

        @Override
        public BLCrossword[] newArray(int size) {
            return new BLCrossword[size];
        }
    };
}
