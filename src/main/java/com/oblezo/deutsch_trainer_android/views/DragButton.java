/*
 * A Button that refuses ACTION_DRAG_LOCATION drag events by returning false and passes every other
 * drag event to the default handling.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.view.DragEvent;
import android.widget.Button;

public class DragButton extends Button {

    public DragButton(Context context) {
        super(context);
    }


    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            return false;
        }
        return super.onDragEvent(event);
    }
}
