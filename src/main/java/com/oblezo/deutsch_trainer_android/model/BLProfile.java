/*
 * Profile record with a single social-connection flag, parcelled as one byte.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLProfile implements Parcelable {
    private boolean mSocialConnected;

    public BLProfile() {

    }

    public boolean isSocialConnected() {
        return mSocialConnected;
    }

    public void setSocialConnected(boolean mSocialConnected) {
        this.mSocialConnected = mSocialConnected;
    }

    protected BLProfile(Parcel in) {
        // Any nonzero byte reads as connected; writeToParcel only ever writes 1 or 0, so the flag
        // round-trips exactly.
        this.mSocialConnected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This one byte is the whole Parcel payload; any new field must be appended to this method
        // and to the constructor in the same order.
        dest.writeByte((byte) (mSocialConnected ? 1 : 0));
    }

    public static final Parcelable.Creator<BLProfile> CREATOR = new Parcelable.Creator<BLProfile>() {
        @Override
        public BLProfile createFromParcel(Parcel in) {
            return new BLProfile(in);
        }

        @Override
        public BLProfile[] newArray(int size) {
            return new BLProfile[size];
        }
    };
}
