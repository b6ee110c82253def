/*
 * Gap-text task that adds an answer type string and a text string to the base task fields; both
 * are parcelled after the base block.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLGapText extends BLAufgabe implements Parcelable {
    private String mAnswerType;
    private String mText;

    public BLGapText() {

    }

    public String getAnswerType() {
        return mAnswerType;
    }

    public void setAnswerType(String mAnswerType) {
        this.mAnswerType = mAnswerType;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    /**
     * The base fields come first in the Parcel, so super(in) must read them before mAnswerType and
     * then mText, the order in which writeToParcel appends them. Either string may be null and
     * reads back as null.
     */
    protected BLGapText(Parcel in) {
        super(in);
        mAnswerType = in.readString();
        mText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mAnswerType);
        dest.writeString(mText);
    }

    public static final Parcelable.Creator<BLGapText> CREATOR = new Parcelable.Creator<BLGapText>() {
        @Override
        public BLGapText createFromParcel(Parcel in) {
            return new BLGapText(in);
        }

        @Override
        public BLGapText[] newArray(int size) {
            return new BLGapText[size];
        }
    };
}
