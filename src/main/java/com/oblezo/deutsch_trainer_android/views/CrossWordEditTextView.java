/*
 * An EditText cell of a crossword grid that holds its grid position and the BLGridEntity words
 * passing through it. For each word it records whether this cell holds the word's first letter,
 * and it also keeps the last background color set on it.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.widget.EditText;

import com.oblezo.deutsch_trainer_android.model.BLGridEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrossWordEditTextView extends EditText {

    /**
     * Grid coordinates, public and assigned by callers; the class itself never reads them.
     */
    public int PosX;
    public int PosY;

    /**
     * Maps each word through this cell to true if this cell holds its starting letter; adding the
     * same entity again overwrites the flag.
     */
    private Map<BLGridEntity, Boolean> mWords = new HashMap<>();

    private int mBackgroundColor;

    private boolean firstCharBackgroundIsSet;

    public CrossWordEditTextView(Context context) {
        super(context);
    }

    public List<BLGridEntity> getWords() {
        // Returns a fresh list, so callers changing it leave the map untouched; the order follows
        // the HashMap and is not fixed.
        return new ArrayList<>(mWords.keySet());
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stored so that getBackgroundColor returns the last color passed here, or 0 before any
        // call.
        mBackgroundColor = color;
        super.setBackgroundColor(color);
    }

    public boolean isFirstCharViewForEntity(BLGridEntity entity) {
        // The entity must have been added through addWord first: an absent key yields null, and
        // unboxing it throws NullPointerException.
        boolean result = mWords.get(entity);
        return result;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void addWord(BLGridEntity entityFound, boolean isStartingletter) {
        mWords.put(entityFound, isStartingletter);
    }

    public boolean firstCharBackgroundIsSet() {
        return firstCharBackgroundIsSet;
    }

    public void setFirstCharBackgroundIsSet(boolean firstCharBackgroundIsSet) {
        this.firstCharBackgroundIsSet = firstCharBackgroundIsSet;
    }
}
