package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media file of the game data: an image, audio or video, named by its media path.
 */
public class BLMediaAsset implements Parcelable {
    private int mId;
    private String mMediaPath;
    private String mType;
    private String mCopyRight;

    /**
     * The empty constructor leaves the id at 0 and the three strings null until they are set.
     */
    public BLMediaAsset() {

    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getMediaPath() {
        return mMediaPath;
    }

    public void setMediaPath(String mMediaPath) {
        this.mMediaPath = mMediaPath;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getCopyRight() {
        return mCopyRight;
    }

    public void setCopyRight(String mCopyRight) {
        this.mCopyRight = mCopyRight;
    }

    protected BLMediaAsset(Parcel in) {
        this.mId = in.readInt();
        mMediaPath = in.readString();
        mType = in.readString();
        mCopyRight = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mMediaPath);
        dest.writeString(mType);
        dest.writeString(mCopyRight);
    }

    /**
     * Recreates assets, or arrays of them, from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<BLMediaAsset> CREATOR = new Parcelable.Creator<BLMediaAsset>() {
        @Override
        public BLMediaAsset createFromParcel(Parcel in) {
            return new BLMediaAsset(in);
        }

        @Override
        public BLMediaAsset[] newArray(int size) {
            return new BLMediaAsset[size];
        }
    };
}
