/*
 * An EditText that remembers the TextWatcher most recently added, so callers can get it back
 * later, for example to remove it.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherEditText extends EditText {

    private TextWatcher listener;

    public TextWatcherEditText(Context context) {
        super(context);
    }

    @Override
    public void addTextChangedListener(TextWatcher listener) {
        super.addTextChangedListener(listener);
        // Only the last watcher is kept here; earlier ones stay registered on the view but can no
        // longer be fetched from it.
        this.listener = listener;
    }

    public TextWatcher getTextWatcher() {
        return listener;
    }
}
