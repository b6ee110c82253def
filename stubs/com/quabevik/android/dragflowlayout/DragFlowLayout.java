// Stand-in for the DragFlowLayout library (not served here): only the item click callback that
// ItemClickedListenerImpl implements.
package com.quabevik.android.dragflowlayout;

import android.view.MotionEvent;
import android.view.View;

public class DragFlowLayout {

    public interface OnItemClickListener {
        boolean performClick(DragFlowLayout dragFlowLayout, View child, MotionEvent event, int action);
    }
}
