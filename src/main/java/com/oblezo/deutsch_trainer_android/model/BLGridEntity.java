/*
 * One crossword grid item holding an answer, a question, grid text, a horizontal flag and X/Y
 * positions, convertible to and from a Parcel. BLCrossword parcels a list of these and rebuilds
 * them with this class's loader and CREATOR. For that reason, the field order in writeToParcel and
 * in the Parcel constructor must stay identical.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BLGridEntity implements Parcelable {
    private String mAnswer;
    private String mQuestion;
    private String mWordGridText;
    /**
     * The horizontal flag and the positions are stored exactly as set; no range is enforced here.
     */
    private boolean mIsHorizontal;
    private int mPosX;
    private int mPosY;

    public BLGridEntity() {

    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }

    public boolean isHorizontal() {
        return mIsHorizontal;
    }

    public void setHorizontal(boolean mIsHorizontal) {
        this.mIsHorizontal = mIsHorizontal;
    }

    public int getPosX() {
        return mPosX;
    }

    public void setPosX(int mPosX) {
        this.mPosX = mPosX;
    }

    public int getPosY() {
        return mPosY;
    }

    public void setPosY(int mPosY) {
        this.mPosY = mPosY;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String mQuestion) {
        this.mQuestion = mQuestion;
    }

    public String getWordGridText() {
        return mWordGridText;
    }

    public void setWordGridText(String mWordGridText) {
        this.mWordGridText = mWordGridText;
    }

    /**
     * Reads three strings, then the orientation byte (nonzero means horizontal), then X and then
     * Y. Because X and Y are both ints, swapping them in only one of the two methods would
     * silently transpose every entity without any error.
     */
    protected BLGridEntity(Parcel in) {
        mAnswer = in.readString();
        mQuestion = in.readString();
        mWordGridText = in.readString();
        this.mIsHorizontal = in.readByte() != 0;
        this.mPosX = in.readInt();
        this.mPosY = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAnswer);
        dest.writeString(mQuestion);
        dest.writeString(mWordGridText);
        dest.writeByte((byte) (mIsHorizontal ? 1 : 0));
        dest.writeInt(mPosX);
        dest.writeInt(mPosY);
    }

    public static final Parcelable.Creator<BLGridEntity> CREATOR = new Parcelable.Creator<BLGridEntity>() {
        @Override
        public BLGridEntity createFromParcel(Parcel in) {
            return new BLGridEntity(in);
        }

        @Override
        public BLGridEntity[] newArray(int size) {
            return new BLGridEntity[size];
        }
    };
}
