/*
 * Info screen variant that adds a text body, parcelled after the inherited description and title.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLInfoScreenText extends BLInfoScreen implements Parcelable {
    private String mInfoText;

    public BLInfoScreenText() {

    }

    public String getInfoText() {
        return mInfoText;
    }

    public void setInfoText(String mInfoText) {
        this.mInfoText = mInfoText;
    }

    /**
     * super(in) reads the two inherited strings first. mInfoText is the third string, matching the
     * order in which writeToParcel appends it. A null text round-trips as null.
     */
    protected BLInfoScreenText(Parcel in) {
        super(in);
        mInfoText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mInfoText);
    }

    public static final Parcelable.Creator<BLInfoScreenText> CREATOR = new Parcelable.Creator<BLInfoScreenText>() {
        @Override
        public BLInfoScreenText createFromParcel(Parcel in) {
            return new BLInfoScreenText(in);
        }

        @Override
        public BLInfoScreenText[] newArray(int size) {
            return new BLInfoScreenText[size];
        }
    };
}
