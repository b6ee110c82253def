/*
 * Info screen variant that adds a video URL and a download video URL, both parcelled after the
 * inherited description and title.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLInfoScreenVideo extends BLInfoScreen implements Parcelable {
    /**
     * Both URLs are plain strings with no format check; either may be null, and a null survives
     * parcelling as null.
     */
    private String mVideoUrl;
    private String mDownloadVideoUrl;

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public BLInfoScreenVideo() {

    }

    /**
     * Reads the base strings first, then the video and download URLs, mirroring writeToParcel.
     */
    protected BLInfoScreenVideo(Parcel in) {
        super(in);
        mVideoUrl = in.readString();
        mDownloadVideoUrl = in.readString();
    }

    public String getDownloadVideoUrl() {
        return mDownloadVideoUrl;
    }

    public void setDownloadVideoUrl(String mLocalVideoUrl) {
        this.mDownloadVideoUrl = mLocalVideoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base strings go first, then the video URL, then the download URL. The Parcel
        // constructor reads them in this same order, so the two methods must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(mVideoUrl);
        dest.writeString(mDownloadVideoUrl);
    }

    public static final Parcelable.Creator<BLInfoScreenVideo> CREATOR = new Parcelable.Creator<BLInfoScreenVideo>() {
        @Override
        public BLInfoScreenVideo createFromParcel(Parcel in) {
            return new BLInfoScreenVideo(in);
        }

        @Override
        public BLInfoScreenVideo[] newArray(int size) {
            return new BLInfoScreenVideo[size];
        }
    };
}
