/*
 * A Button with one caller-managed flag recording whether it has been touched; nothing in the
 * button sets or reads it itself.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.widget.Button;

public class WordOrderingButton extends Button {

    private boolean hasBeenTouched;

    public WordOrderingButton(Context context) {
        super(context);
    }

    public boolean isHasBeenTouched() {
        return hasBeenTouched;
    }

    public void setHasBeenTouched(boolean hasBeenTouched) {
        this.hasBeenTouched = hasBeenTouched;
    }
}
