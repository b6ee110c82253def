/*
 * Holds a sentence-ordering exercise's sentence list and a flag derived from it, and carries both
 * through an Android Parcel after the BLAufgabe fields. The flag is computed only when
 * setIsWordOrdering runs, so call it after setSentences; a later setSentences leaves the flag
 * unchanged until it is called again. Writing and reading follow the same order: base fields, flag
 * byte, presence byte, then the list.
 */
package com.oblezo.deutsch_trainer_android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity for a sentence ordering exercise
 */
 public class BLSentenceOrdering extends BLAufgabe implements Parcelable {
    private List<BLSentence> mSentences;
    private boolean mIsWordOrdering;

    public BLSentenceOrdering() {}

    public List<BLSentence> getSentences() {
        return mSentences;
    }

    public void setSentences(List<BLSentence> sentences) {
        mSentences = sentences;
    }

    public boolean isWordOrdering() {
        return mIsWordOrdering;
    }

    /**
     * Finds the largest space-separated token count over all sentences and sets the flag when it
     * is at most one. For example, ["Haus", "Auto"] gives a maximum of 1, so the flag is true,
     * while ["Ich gehe"] gives 2, so it is false. A null or empty list leaves the maximum at 0,
     * which also yields true.
     */
    public void setIsWordOrdering() {
        int maxWordsInSentence = 0;
        if (mSentences != null){
            for (BLSentence sentence : mSentences){
                // split(" ") drops trailing empty strings but keeps inner ones, so "a  b" with two
                // spaces counts as three tokens.
                int wordsInSentence = sentence.getSentence().split(" ").length;
                if (maxWordsInSentence < wordsInSentence){
                    maxWordsInSentence = wordsInSentence;
                }
            }
        }
        if (maxWordsInSentence <= 1){
            mIsWordOrdering = true;
        }
        else{
            mIsWordOrdering = false;
        }
    }

    protected BLSentenceOrdering(Parcel in) {
        super(in);
        mIsWordOrdering = in.readByte() != 0;
        // The presence byte keeps a null list distinct from an empty one across the round trip.
        if (in.readByte() == 0x01) {
            mSentences = new ArrayList<BLSentence>();
            in.readList(mSentences, BLSentence.class.getClassLoader());
        } else {
            mSentences = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mIsWordOrdering ? 0x01 : 0x00));
        if (mSentences == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mSentences);
        }
    }

    public static final Parcelable.Creator<BLSentenceOrdering> CREATOR = new Parcelable.Creator<BLSentenceOrdering>() {
        @Override
        public BLSentenceOrdering createFromParcel(Parcel in) {
            return new BLSentenceOrdering(in);
        }

        @Override
        public BLSentenceOrdering[] newArray(int size) {
            return new BLSentenceOrdering[size];
        }
    };
}
