/*
 * An ImageView that carries one flag, hasTextAssigned, which callers set and read; the view itself
 * never changes or uses it.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.widget.ImageView;

public class SelectableImageView extends ImageView {

    private boolean hasTextAssigned;

    public SelectableImageView(Context context) {
        super(context);
    }

    public boolean hasTextAssigned() {
        return hasTextAssigned;
    }

    public void setHasTextAssigned(boolean hasTextAssigned) {
        this.hasTextAssigned = hasTextAssigned;
    }
}
