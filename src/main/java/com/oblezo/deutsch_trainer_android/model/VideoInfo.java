/*
 * Plain holder for a Uebungsset name and two video link strings, one labelled HLS and one labelled
 * MP4. It has only getters and setters and no parcelling, so links that are never set stay null.
 */
package com.oblezo.deutsch_trainer_android.model;

public class VideoInfo{
    private String mUebungssetName;
    private String mVideoLinkHLS;
    private String mVideoLinkMP4;

    public String getUebungssetName() {
        return mUebungssetName;
    }

    public void setUebungssetName(String mUebungssetName) {
        this.mUebungssetName = mUebungssetName;
    }

    public String getVideoLinkMP4() {
        return mVideoLinkMP4;
    }

    public void setVideoLinkMP4(String mVideoLinkMP4) {
        this.mVideoLinkMP4 = mVideoLinkMP4;
    }

    public String getVideoLinkHLS() {
        return mVideoLinkHLS;
    }

    public void setVideoLinkHLS(String mVideoLinkHLS) {
        this.mVideoLinkHLS = mVideoLinkHLS;
    }
}
