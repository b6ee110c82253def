/*
 * Adds an audio URL to an info screen and carries it through a Parcel. The parcel holds the base
 * class's fields first and the URL last. The Parcel constructor reads them in that same order, so
 * it and writeToParcel must change together.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Info screen with an audio URL, built on the base description and title.
 */
public class BLInfoScreenAudio extends BLInfoScreen implements Parcelable {
    private String mAudioUrl;

    public BLInfoScreenAudio() {

    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public void setAudioUrl(String mAudioUrl) {
        this.mAudioUrl = mAudioUrl;
    }

    protected BLInfoScreenAudio(Parcel in) {
        super(in);
        mAudioUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAudioUrl);
    }

    /**
     * CREATOR rebuilds instances through the Parcel constructor, which first runs the base class's
     * Parcel constructor.
     */
    public static final Parcelable.Creator<BLInfoScreenAudio> CREATOR = new Parcelable.Creator<BLInfoScreenAudio>() {
        @Override
        public BLInfoScreenAudio createFromParcel(Parcel in) {
            return new BLInfoScreenAudio(in);
        }

        @Override
        public BLInfoScreenAudio[] newArray(int size) {
            return new BLInfoScreenAudio[size];
        }
    };
}
