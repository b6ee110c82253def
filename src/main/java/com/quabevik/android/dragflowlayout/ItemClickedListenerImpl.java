/*
 * A DragFlowLayout item-click listener whose performClick returns false for every child and
 * action.
 */
package com.quabevik.android.dragflowlayout;

import android.view.MotionEvent;
import android.view.View;

public class ItemClickedListenerImpl implements DragFlowLayout.OnItemClickListener{

    @Override
    public boolean performClick(DragFlowLayout dragFlowLayout, View child, MotionEvent e, int action) {
        child.getTag();
        return false;
    }
}
