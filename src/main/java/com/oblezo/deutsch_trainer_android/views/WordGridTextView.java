/*
 * A TextView cell of a word grid that holds the BLGridEntity it belongs to, marked and hint flags
 * managed by callers, and the last background color set on it.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.model.BLGridEntity;

public class WordGridTextView extends TextView {

    private BLGridEntity mWord;

    private int mBackgroundColor;

    private boolean mMarked;

    private boolean mHintSet;

    public WordGridTextView(Context context) {
        super(context);
    }

    public BLGridEntity getWord() {
        return mWord;
    }

    /**
     * A cell that never had a word assigned returns null from getWord.
     */
    public void setWord(BLGridEntity word) {
        this.mWord = word;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recorded before delegating so that getBackgroundColor returns the last color passed
        // here, or 0 before any call.
        mBackgroundColor = color;
        super.setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public boolean isMarked() {
        return mMarked;
    }

    public void setMarked(boolean marked) {
        mMarked = marked;
    }

    public boolean isHintSet() {
        return mHintSet;
    }

    public void setHintSet(boolean mHintSet) {
        this.mHintSet = mHintSet;
    }
}
