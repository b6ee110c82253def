/*
 * One item of a pairing task holding an id, a text, a type, an int pair reference, a position
 * value and a media asset, convertible to and from a Parcel. BLImageAssociation and BLMemory
 * parcel lists of these items. For that reason, writeToParcel and the Parcel constructor must keep
 * the same six-field order.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblezo.deutsch_trainer_android.Constants.BLPAIR_POSITION;

public class BLPair implements Parcelable {
    private int mId;
    private String mText;
    private String mType;
    private int mPairRef;
    /**
     * This field is typed as BLPAIR_POSITION from Constants and is parcelled through the generic
     * writeValue path rather than a typed writer.
     */
    private BLPAIR_POSITION mPosition;
    private BLMediaAsset mAsset;

    public BLPair() {

    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public BLMediaAsset getAsset() {
        return mAsset;
    }

    public void setAsset(BLMediaAsset mAsset) {
        this.mAsset = mAsset;
    }

    public int getPairRef() {
        return mPairRef;
    }

    public void setPairRef(int mPairRef) {
        this.mPairRef = mPairRef;
    }

    public BLPAIR_POSITION getPosition() {
        return mPosition;
    }

    public void setPosition(BLPAIR_POSITION mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Two ints and two strings are read first, in the order id, text, type, pair reference,
     * followed by two readValue calls. readValue returns null where null was written, so a pair
     * with no position or no asset comes back with null in that field. Each value read is cast to
     * its field type.
     */
    protected BLPair(Parcel in) {
        this.mId = in.readInt();
        mText = in.readString();
        mType = in.readString();
        this.mPairRef = in.readInt();
        mPosition = (BLPAIR_POSITION) in.readValue(BLPAIR_POSITION.class.getClassLoader());
        mAsset = (BLMediaAsset) in.readValue(BLMediaAsset.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mText);
        dest.writeString(mType);
        dest.writeInt(mPairRef);
        // writeValue stores a type marker before each value, which lets readValue decide how to
        // read it back; a null value is written as a marker alone.
        dest.writeValue(mPosition);
        dest.writeValue(mAsset);
    }

    public static final Parcelable.Creator<BLPair> CREATOR = new Parcelable.Creator<BLPair>() {
        @Override
        public BLPair createFromParcel(Parcel in) {
            return new BLPair(in);
        }

        @Override
        public BLPair[] newArray(int size) {
            return new BLPair[size];
        }
    };
}
