/*
 * Wraps the platform MediaController so that its views are inflated with a themed context and it
 * stays on screen: hide() does nothing, and only forceHide() reaches the real hide. The color and
 * drawable setters find their targets by position. Each assumes the first child is a LinearLayout
 * whose second child is a LinearLayout holding the TextViews and the SeekBar.
 */
package com.oblezo.deutsch_trainer_android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;

/**
 * A MediaController that stays visible until {@link #forceHide()} is called and whose
 * background, text and progress bar colors can be changed.
 */
public class ColoredMediaController extends MediaController {

    private Context context;

    public ColoredMediaController(Context context) {
        // The ContextThemeWrapper applies the Theme_MusicPlayer style to whatever the controller
        // inflates, while the field keeps the unwrapped context.
        super(new ContextThemeWrapper(context, R.style.Theme_MusicPlayer));
        this.context = context;
    }

    @Override
    public void hide() {
        //by default, the controller hides itself automatically, we want to keep it visible
    }

    /**
     * This is the only way to actually hide the controller, since the overridden hide() ignores
     * every request.
     */
    public void forceHide() {
        super.hide();
    }

    @Override
    public void setBackgroundColor(int resId) {
        // Colors the first child rather than this view itself, and the argument is used directly
        // as a color value, not resolved as a resource.
        this.getChildAt(0).setBackgroundColor(resId);
    }

    public void setTextColor(int resId) {
        LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
        LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(1);
        // Every TextView in that row is recolored and other children are skipped.
        for (int i = 0; i < linearLayout1.getChildCount(); i++) {
            View currentView = linearLayout1.getChildAt(i);
            if (currentView instanceof TextView) {
                TextView textView = (TextView) currentView;
                textView.setTextColor(resId);
            }
        }
    }

    public void setProgressBarDrawable(Drawable resId, Drawable thumb) {
        LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
        LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(1);
        for (int i = 0; i < linearLayout1.getChildCount(); i++) {
            View currentView = linearLayout1.getChildAt(i);
            // Each SeekBar found gets both the progress drawable and the thumb.
            if (currentView instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) currentView;
                seekBar.setProgressDrawable(resId);
                seekBar.setThumb(thumb);
            }
        }
    }
}
