/*
 * A plain holder, not itself a view, that pairs a text with the View showing it, a linked
 * BLSentence and a touched flag. Each field starts as null or false until its setter runs, and the
 * class checks no consistency between them.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.view.View;

import com.oblezo.deutsch_trainer_android.model.BLSentence;

public class WordOrderingItem {

    private String text;
    private View view;
    private BLSentence sentence;
    private boolean hasBeenTouched;


    public boolean isHasBeenTouched() {
        return hasBeenTouched;
    }

    public void setHasBeenTouched(boolean hasBeenTouched) {
        this.hasBeenTouched = hasBeenTouched;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public BLSentence getSentence() {
        return sentence;
    }

    public void setSentence(BLSentence sentence) {
        this.sentence = sentence;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
