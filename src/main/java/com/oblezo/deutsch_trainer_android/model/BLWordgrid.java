/*
 * Holds the grid entity list of a word grid exercise and passes it through an Android Parcel after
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
 * Entity for a word grid exercise
 */
public class BLWordgrid extends BLAufgabe implements Parcelable {
    private List<BLGridEntity> mEntities;

    public BLWordgrid() {}

    public List<BLGridEntity> getEntities() {
        return mEntities;
    }

    public void setEntities(List<BLGridEntity> entities) {
        mEntities = entities;
    }

    protected BLWordgrid(Parcel in) {
        super(in);
        // Only a 0x01 byte means a list follows; any other value restores null.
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
        // The base class writes first, matching super(in) running first in the Parcel constructor.
        super.writeToParcel(dest, flags);
        if (mEntities == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mEntities);
        }
    }

    public static final Parcelable.Creator<BLWordgrid> CREATOR = new Parcelable.Creator<BLWordgrid>() {
        @Override
        public BLWordgrid createFromParcel(Parcel in) {
            return new BLWordgrid(in);
        }

        @Override
        public BLWordgrid[] newArray(int size) {
            return new BLWordgrid[size];
        }
    };
}
